/*
 * Shows chat conversations from the Easemob SDK, one row each, with an icon, a name, the last
 * message time, a preview of the last message and an unread badge. Group and chat-room rows use a
 * fixed group icon and the group or room name. One-to-one rows take the name and avatar from
 * custom attributes on the last message and pick the keys by message direction. getMessageDigest
 * turns the last message into preview text, which is passed through SmileUtils.getSmiledText and
 * set as spannable text.
 */
package com.quarotia.xigua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarotia.xigua.R;
import com.quarotia.xigua.util.DensityUtil;
import com.quarotia.xigua.util.ImageLoad;
import com.quarotia.xigua.util.SmileUtils;

import java.util.List;

public class PrivateLetterAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	private List<EMConversation> list;

	public PrivateLetterAdapter(Context context,List<EMConversation> list, ImageLoader imageLoader) {
		super();
		this.context = context;		
		this.list=list;
		this.imageLoader=imageLoader;
	}
	
	/**
	 * Swaps the list reference only; callers must call notifyDataSetChanged to redraw.
	 */
	public void setList(List<EMConversation> list){
		this.list=list;
	}

	@Override
	public int getCount() {		
		return list.size();
	}

	@Override
	public EMConversation getItem(int position) {		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {		
		// The position doubles as the id, so ids are not stable when the list order changes.
		return position;
	}

	@Override
	public View getView(int i, View convertview, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Inflates and caches child views only for new rows; recycled rows reuse the holder from
		// the tag.
		if (convertview == null) {
			viewHolder = new ViewHolder();
			convertview = View.inflate(context, R.layout.private_letter_item, null);	
			
			viewHolder.t_user_icon=(ImageView) convertview.findViewById(R.id.t_user_icon);
			viewHolder.t_user_name=(TextView) convertview.findViewById(R.id.t_user_name);
			viewHolder.tv_last_time=(TextView) convertview.findViewById(R.id.tv_last_time);
			viewHolder.tv_last_message=(TextView) convertview.findViewById(R.id.tv_last_message);
			viewHolder.tv_unread_number=(TextView) convertview.findViewById(R.id.tv_unread_number);
			
			convertview.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertview.getTag();
		}
		
		EMConversation conversation = getItem(i);
		String username = conversation.getUserName();
		// Cleared first because only the one-to-one branch sets a time; without it, group and
		// chat-room rows would show a stale time from a recycled row.
		viewHolder.tv_last_time.setText("");
        if (conversation.getType() == EMConversationType.GroupChat) {  //群组信息
            viewHolder.t_user_icon.setImageResource(R.drawable.group_icon);
            EMGroup group = EMGroupManager.getInstance().getGroup(username);
            // Falls back to the conversation's user name when the group manager has no group for
            // it.
            viewHolder.t_user_name.setText(group != null ? group.getGroupName() : username);
        } else {
            if(conversation.getType() == EMConversationType.ChatRoom){   //聊天室
                viewHolder.t_user_icon.setImageResource(R.drawable.group_icon);
                EMChatRoom room = EMChatManager.getInstance().getChatRoom(username);
                // Uses the room name only when the room exists and its name is non-empty,
                // otherwise the conversation's user name.
                viewHolder.t_user_name.setText(room != null&&!TextUtils.isEmpty(room.getName()) ? room.getName() : username);
            }else{  //联系人聊天渲染
            	EMMessage lastMessage = conversation.getLastMessage();
            	
            	String avatarUrl = null,date_time=null;
            	// Received messages supply the my_avatar and my_nick attributes, and sent ones
            	// supply to_avatar and to_nick; null is passed as the default for a missing
            	// attribute.
            	if (lastMessage.direct == Direct.RECEIVE) {
            		// Turned into a string because formatDisplayTime takes a string argument.
            		date_time=String.valueOf(lastMessage.getMsgTime());
            		avatarUrl=lastMessage.getStringAttribute("my_avatar", null);
            		viewHolder.t_user_name.setText(lastMessage.getStringAttribute("my_nick", null));
				} else {
            		date_time=String.valueOf(lastMessage.getMsgTime());
            		avatarUrl=lastMessage.getStringAttribute("to_avatar", null);
            		viewHolder.t_user_name.setText(lastMessage.getStringAttribute("to_nick", null));
				}			
            	// The avatar is loaded as a 50dp square, converted to pixels for this screen.
            	int image_w=DensityUtil.dip2px(context, 50);
            	
            	ImageLoad.getImageLoader().toloadimage(viewHolder.t_user_icon, avatarUrl, new int[]{image_w,image_w}, true, 0);
			
			viewHolder.tv_last_time.setText(DensityUtil.formatDisplayTime(date_time));
			
            }            
        }
		
        // Runs for every conversation type, so group and chat-room rows also show a preview.
        viewHolder.tv_last_message.setText(SmileUtils.getSmiledText(context, getMessageDigest(conversation.getLastMessage(),context)), BufferType.SPANNABLE);
        
        int unreadMsgCount = list.get(i).getUnreadMsgCount();
		// The badge caps its text: 150 unread shows "99+", 7 shows "7", and 0 hides the badge with
		// GONE so it takes no space.
		if (unreadMsgCount>0) {
			if (unreadMsgCount>99) {				
				viewHolder.tv_unread_number.setText("99+");	
			} else {
				viewHolder.tv_unread_number.setText(String.valueOf(unreadMsgCount));					
			}
			viewHolder.tv_unread_number.setVisibility(View.VISIBLE);
		}else {
			viewHolder.tv_unread_number.setVisibility(View.GONE);
		}
		
		return convertview;
	}
	
	class ViewHolder {
		private ImageView t_user_icon;
		private TextView t_user_name,tv_last_time,tv_last_message,tv_unread_number;
	}
	
	/**
     * 根据消息内容和消息类型获取消息内容提示
     *
     * @param message
     * @param context
     * @return
     */
    private String getMessageDigest(EMMessage message, Context context) {
        // Starts empty, so any type not matched below yields an empty preview.
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                // A received location fills the location_recv format with the sender id and
                // returns at once; a sent one uses the location_prefix text alone.
                if (message.direct == Direct.RECEIVE) {
                    digest = getStrng(context, R.string.location_recv);
                    digest = String.format(digest, message.getFrom());
                    return digest;
                } else {
                    digest = getStrng(context, R.string.location_prefix);
                }
                break;
            case IMAGE: // 图片消息
                ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                // The preview is the picture label followed directly by the image's file name.
                digest = getStrng(context, R.string.picture)+imageBody.getFileName();            	
                break;
            case VOICE:// 语音消息
                digest = getStrng(context, R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = getStrng(context, R.string.video);
                break;
            case TXT: // 文本消息
            	// This placeholder is kept if the cast or getMessage throws, because the catch
            	// block leaves digest unchanged.
            	digest = "未知类型";
            	try {
            		TextMessageBody txtBody = (TextMessageBody) message.getBody();
            		digest = txtBody.getMessage();
				} catch (Exception e) {				
				}                
                break;
            case FILE: // 普通文件消息
                digest = getStrng(context, R.string.file);
                break;
            default:
                break;
        }

        return digest;
    }

    /**
     * Looks up a string resource through the given context so labels follow the device locale.
     */
    String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

}
