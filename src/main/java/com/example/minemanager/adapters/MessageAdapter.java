/*
 * Feeds a chat list with message rows, reading either from an EMConversation by index (one-to-one)
 * or from a plain list of EMMessage (group). The constructor that is used sets isGroup, and every
 * lookup branches on it. getView inflates a send or receive layout by the message's direction and
 * caches its views in a ViewHolder. bindRow then fills the timestamp, the avatar, the send-status
 * markers and a body view chosen by message type. Inner listener classes open image and map
 * screens, play voice clips, and show a long-press popup to copy or delete, while mHandler redraws
 * the list after a resend finishes.
 */
package com.example.minemanager.adapters;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.example.minemanager.R;
import com.example.minemanager.ui.common.ImageViewZoomActivity;
import com.example.minemanager.ui.common.MapLocationActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.RoundImageView;
import com.example.minemanager.utils.RoundImageViewByXfermode;
import com.example.minemanager.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi")
public class MessageAdapter extends BaseAdapter {
	/**
	 * Source for one-to-one chats; the group constructor leaves it unset, so it is read only when
	 * isGroup is false.
	 */
	private EMConversation mData;
	private Context mContext;
	/**
	 * Source for group chats; the one-to-one constructor leaves it unset. The delete action
	 * removes entries from it in place.
	 */
	private ArrayList<EMMessage> mList;

	/**
	 * Avatar strings handed to ImageOpera; when Utils.isEmpty reports one empty, the avatar view
	 * is not loaded at all.
	 */
	private String receiver_image;
	private String sender_image;
	private boolean isGroup = false;

	public MessageAdapter(Context mContext, EMConversation mData,
			String sender_Image, String receiver_Image) {
		this.mContext = mContext;
		this.isGroup = false;
		this.mData = mData;
		this.receiver_image = receiver_Image;
		this.sender_image = sender_Image;
	}

	/**
	 * Group mode sets only the sender avatar; receiver_image stays null.
	 */
	public MessageAdapter(Context mContext, ArrayList<EMMessage> mList,
			String sender_Image) {
		this.mContext = mContext;
		this.mList = mList;
		this.isGroup = true;
		this.sender_image = sender_Image;
	}

	@Override
	public int getCount() {
		// Both branches give the count of the active source, so positions 0..count-1 are valid for
		// getItem and getView.
		return isGroup ? mList.size() : mData.getMsgCount();
	}

	@Override
	public Object getItem(int position) {
		return isGroup ? mList.get(position) : mData.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		int type = -1;
		EMMessage message = isGroup ? mList.get(position) : mData
				.getMessage(position);
		if (message != null) {
			if (message.getType().equals(EMMessage.Direct.SEND)) {
				type = 0;
			} else if (message.getType().equals(EMMessage.Direct.RECEIVE)) {
				type = 1;
			}
		}
		return type;
	}

	/**
	 * The send/receive layout is chosen only when a new view is inflated; a passed-in convertView
	 * is reused with its existing holder.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final EMMessage item = isGroup ? mList.get(position) : mData
				.getMessage(position);
		if (convertView == null) {
			if (item.direct.equals(EMMessage.Direct.SEND)) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_chat_send, parent, false);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_chat_receive, parent, false);
			}
			holder = new ViewHolder(convertView);
			// The tag keeps the holder so later binds of this view skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindRow(position, holder, item);
		return convertView;
	}

	/**
	 * Binds in a fixed order: timestamp, avatar for the direction, status markers for outgoing
	 * messages, then the body view for the message type.
	 */
	private void bindRow(int p, ViewHolder holder, final EMMessage msg) {
		showTime(holder, msg, p);
		if (msg.direct.equals(EMMessage.Direct.SEND)) {
			if (!Utils.isEmpty(sender_image)) {
				ImageOpera.getInstance(mContext).loadImage(sender_image,
						holder.iv_avator);
			}
		} else {
			if (!Utils.isEmpty(receiver_image)) {
				ImageOpera.getInstance(mContext).loadImage(receiver_image,
						holder.iv_avator);
			}
		}

		if (msg.direct.equals(EMMessage.Direct.SEND)) {
			// A failed outgoing message shows a marker whose tap resends the same EMMessage on a
			// new worker thread.
			if (msg.status.equals(EMMessage.Status.FAIL)) {
				holder.iv_failure.setVisibility(View.VISIBLE);
				holder.iv_failure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The callback does not touch the adapter directly; it posts an
								// empty message to mHandler, and both success and error lead to a
								// refresh so the row can redraw with the message's new status.
								EMChatManager.getInstance().sendMessage(msg,
										new EMCallBack() {
											@Override
											public void onSuccess() {
												mHandler.obtainMessage()
														.sendToTarget();
											}

											@Override
											public void onProgress(int arg0,
													String arg1) {

											}

											@Override
											public void onError(int arg0,
													String arg1) {
												mHandler.obtainMessage()
														.sendToTarget();
											}
										});
							}
						}).start();
						// Refreshes once at once, without waiting for the callback.
						mHandler.obtainMessage().sendToTarget();
					}
				});
			} else if (msg.status.equals(EMMessage.Status.INPROGRESS)
					|| msg.status.equals(EMMessage.Status.CREATE)) {
				// CREATE and INPROGRESS both count as still sending and show the spinner.
				holder.pb_sending.setVisibility(View.VISIBLE);
			} else {
				// Any other status hides both the failure marker and the spinner.
				holder.iv_failure.setVisibility(View.GONE);
				holder.pb_sending.setVisibility(View.GONE);
			}
		}

		// The LOCATION, IMAGE and VOICE branches hide tv_content and show their own container
		// instead; TXT and default reuse tv_content. Each branch attaches an OnLong for the popup
		// menu.
		switch (msg.getType()) {
		case LOCATION:
			LocationMessageBody locationbody = (LocationMessageBody) msg
					.getBody();
			holder.tv_content.setVisibility(View.GONE);
			holder.ll_location.setVisibility(View.VISIBLE);
			holder.ll_location.setOnLongClickListener(new OnLong(msg));
			holder.tv_location.setText(locationbody.getAddress());
			holder.ll_location.setOnClickListener(new ClickLocationListener(
					locationbody.getLatitude(), locationbody.getLongitude()));
			break;
		case IMAGE:
			ImageMessageBody imagebody = (ImageMessageBody) msg.getBody();
			holder.tv_content.setVisibility(View.GONE);
			holder.iv_content.setVisibility(View.VISIBLE);
			holder.iv_content.setOnLongClickListener(new OnLong(msg));
			if (msg.direct.equals(EMMessage.Direct.SEND)) {
				ImageOpera.getInstance(mContext).loadImage(
						"file://" + imagebody.getLocalUrl(), holder.iv_content);
			} else {
				ImageOpera.getInstance(mContext).loadImage(
						imagebody.getRemoteUrl(), holder.iv_content);
			}
			holder.iv_content.setOnClickListener(new ClickPictureListener(msg));
			break;
		case TXT:
			holder.tv_content
					.setText(((TextMessageBody) msg.getBody()).getMessage());
			holder.tv_content.setOnLongClickListener(new OnLong(msg));
			break;
		case VOICE:
			VoiceMessageBody voicebody = (VoiceMessageBody) msg.getBody();
			holder.tv_content.setVisibility(View.GONE);
			// The length is followed by a double-quote sign, e.g. a length of 5 shows as 5".
			holder.tv_voice.setText(voicebody.getLength() + "\"");
			holder.ll_voice.setVisibility(View.VISIBLE);
			holder.ll_voice.setOnLongClickListener(new OnLong(msg));
			holder.ll_voice.setOnClickListener(new ClickPlayListener(voicebody,
					holder.iv_voice, msg.direct));
			break;
		default:
			// Unknown types fall back to the body's toString text.
			holder.tv_content.setText(msg.getBody().toString());
			holder.tv_content.setOnLongClickListener(new OnLong(msg));
			break;
		}
	}

	/**
	 * Position 0 always shows its time. A later row hides it when DateUtils.isCloseEnough judges
	 * its time close to the previous message's time, so a quick reply gets no header. getItem(p -
	 * 1) makes this work in both modes.
	 */
	private void showTime(ViewHolder holder, EMMessage m, int p) {
		if (p == 0) {
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time.setText(DateUtils.getTimestampString(new Date(m
					.getMsgTime())));
		} else if (DateUtils.isCloseEnough(m.getMsgTime(),
				((EMMessage) getItem(p - 1)).getMsgTime())) {
			holder.tv_time.setVisibility(View.GONE);
		} else {
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time.setText(DateUtils.getTimestampString(new Date(m
					.getMsgTime())));
		}
	}

	/**
	 * Any message posted here, whatever it holds, only triggers notifyDataSetChanged on the thread
	 * whose looper the Handler was created on.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		}
	};

	/**
	 * The same ids are looked up in both the send and the receive layout, so both must define them
	 * for the binds in bindRow to find their views.
	 */
	private class ViewHolder {
		public ImageView iv_failure;
		public RoundImageView iv_avator;
		public RoundImageViewByXfermode iv_content;
		public TextView tv_content;
		public TextView tv_time;
		public ProgressBar pb_sending;

		public LinearLayout ll_voice;
		public TextView tv_voice;
		public ImageView iv_voice;

		public LinearLayout ll_location;
		public TextView tv_location;

		public ViewHolder(View view) {
			iv_avator = (RoundImageView) view.findViewById(R.id.iv_avator);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			iv_content = (RoundImageViewByXfermode) view
					.findViewById(R.id.iv_content);
			iv_failure = (ImageView) view.findViewById(R.id.iv_failure);
			pb_sending = (ProgressBar) view.findViewById(R.id.pb_sending);
			ll_voice = (LinearLayout) view.findViewById(R.id.ll_content_voice);
			tv_voice = (TextView) view.findViewById(R.id.tv_time_voice);
			iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
			ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
			tv_location = (TextView) view.findViewById(R.id.tv_location);
		}
	}

	/**
	 * Resolves the image path once, at bind time, with the same local/remote rule as bindRow, and
	 * passes it to ImageViewZoomActivity under the extra key imgurl.
	 */
	private class ClickPictureListener implements View.OnClickListener {
		private String imagePath;

		public ClickPictureListener(EMMessage message) {
			if (message.direct.equals(EMMessage.Direct.SEND)) {
				imagePath = "file://"
						+ ((ImageMessageBody) message.getBody()).getLocalUrl();
			} else {
				imagePath = ((ImageMessageBody) message.getBody())
						.getRemoteUrl();
			}
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.setClass(mContext, ImageViewZoomActivity.class);
			i.putExtra("imgurl", imagePath);
			mContext.startActivity(i);
		}
	}

	private class ClickPlayListener implements View.OnClickListener {
		private VoiceMessageBody message;
		private AnimationDrawable animation;
		private EMMessage.Direct direct;

		private ImageView voiceview;
		private MediaPlayer player;

		public ClickPlayListener(VoiceMessageBody item, ImageView imageview,
				EMMessage.Direct direct) {
			this.message = item;
			this.voiceview = imageview;
			this.direct = direct;
		}

		/**
		 * Each click creates a new MediaPlayer, which is released when playback completes or fails.
		 * prepare() is synchronous and holds the UI thread until the file is ready.
		 */
		@Override
		public void onClick(View v) {
			player = new MediaPlayer();
			String path = message.getLocalUrl();
			if (direct.equals(EMMessage.Direct.SEND)) {
				voiceview.setImageResource(R.anim.voice_play_send);
			} else {
				voiceview.setImageResource(R.anim.voice_play_receive);
			}
			// The cast relies on the resource set just above being an animation drawable;
			// setOneShot(false) makes it loop until playback completes.
			animation = (AnimationDrawable) voiceview.getDrawable();
			animation.setOneShot(false);
			try {
				player.setDataSource(path);
				player.prepare();
				player.start();
				animation.start();
				// The listener is attached after start(). On completion it releases the player,
				// stops the loop and puts back a static icon for the direction.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						animation.stop();
						if (direct.equals(EMMessage.Direct.SEND)) {
							voiceview
									.setImageResource(R.drawable.voice_play_3_send);
						} else {
							voiceview
									.setImageResource(R.drawable.voice_play_3_receive);
						}
					}
				});
			} catch (Exception e) {
				// Any throw from setDataSource, prepare or start happens before animation.start(),
				// so only the player needs releasing here.
				player.release();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Carries the coordinates to MapLocationActivity as Double extras named latitude and
	 * longitude.
	 */
	private class ClickLocationListener implements View.OnClickListener {
		private Double lat;
		private Double lon;

		public ClickLocationListener(Double lat, Double lon) {
			this.lat = lat;
			this.lon = lon;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, MapLocationActivity.class);
			intent.putExtra("latitude", lat);
			intent.putExtra("longitude", lon);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Builds a new popup on every long press. IMAGE and other types get a delete-only menu 160 px
	 * wide; LOCATION and TXT get copy and delete at 250 px.
	 */
	private class OnLong implements View.OnLongClickListener {
		private EMMessage message;
		private TextView delete;
		private TextView copy;
		private View view;
		private PopupWindow pop;

		public OnLong(EMMessage m) {
			message = m;
		}

		@Override
		public boolean onLongClick(View v) {
			switch (message.getType()) {
			case IMAGE:
				view = LayoutInflater.from(mContext).inflate(
						R.layout.message_delete, null);
				pop = new PopupWindow(view);
				pop.setWidth(160);
				delete = (TextView) view.findViewById(R.id.delete);
				delete.setOnClickListener(deletelistener);
				break;
			case LOCATION:
				view = LayoutInflater.from(mContext).inflate(
						R.layout.message_copy_delete, null);
				pop = new PopupWindow(view);
				pop.setWidth(250);
				delete = (TextView) view.findViewById(R.id.delete);
				copy = (TextView) view.findViewById(R.id.copy);
				copy.setOnClickListener(copylistener);
				delete.setOnClickListener(deletelistener);
				break;
			case TXT:
				view = LayoutInflater.from(mContext).inflate(
						R.layout.message_copy_delete, null);
				pop = new PopupWindow(view);
				pop.setWidth(250);
				delete = (TextView) view.findViewById(R.id.delete);
				copy = (TextView) view.findViewById(R.id.copy);
				copy.setOnClickListener(copylistener);
				delete.setOnClickListener(deletelistener);
				break;
			default:
				view = LayoutInflater.from(mContext).inflate(
						R.layout.message_delete, null);
				pop = new PopupWindow(view);
				pop.setWidth(160);
				delete = (TextView) view.findViewById(R.id.delete);
				delete.setOnClickListener(deletelistener);
				break;
			}
			// A background drawable is set because, on older platform versions,
			// setOutsideTouchable only dismisses a PopupWindow that has one.
			pop.setHeight(100);
			pop.setOutsideTouchable(true);
			pop.setBackgroundDrawable(new BitmapDrawable());
			int height = v.getBottom();
			// showAsDropDown places the popup below the anchor. The negative y offset, popup
			// height plus the anchor's bottom within its parent, lifts it: for a bottom of 300 the
			// offset is -(100 + 300) = -400.
			pop.showAsDropDown(v, 0, -(pop.getHeight() + height));
			// Returning true consumes the long press, so no click follows it.
			return true;
		}

		/**
		 * Removes the message from the group list, or by id from the conversation, refreshes the
		 * list, then closes the popup.
		 */
		View.OnClickListener deletelistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isGroup) {
					// Group mode removes the entry from the backing list via equals; conversation
					// mode removes the message by its id.
					mList.remove(message);
				} else {
					mData.removeMessage(message.getMsgId());
				}
				notifyDataSetChanged();
				pop.dismiss();
			}
		};

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		View.OnClickListener copylistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				switch (message.getType()) {
				case IMAGE:
					break;
				case LOCATION:
					cmb.setPrimaryClip(ClipData.newPlainText(
							null,
							((LocationMessageBody) message.getBody())
									.getAddress()));
					break;
				case TXT:
					cmb.setPrimaryClip(ClipData.newPlainText(null, ((TextMessageBody) message.getBody()).getMessage()));
					break;
				default:
					break;
				}
				pop.dismiss();
			}
		};
	}
}
