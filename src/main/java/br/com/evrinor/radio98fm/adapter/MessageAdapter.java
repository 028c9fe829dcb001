/*
 * Binds a list of chat messages to RecyclerView rows, picking one of two row layouts by the
 * sender's role and filling in the name, text, hour and avatar for each position. getItemViewType
 * and onCreateViewHolder agree on 0 for senders with role USER and 1 for any other role.
 * onBindViewHolder then fills the row and stores the Message as the tag of each view, which the
 * click handlers read back. Local messages show the terms text instead of the hour. Tapping the
 * span in that text calls CallBackClickTerms, and tapping a row from another user calls
 * CallBackClickMessage.
 */
package br.com.evrinor.radio98fm.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.evrinor.radio98fm.R;
import br.com.evrinor.radio98fm.enums.EnumUserRole;
import br.com.evrinor.radio98fm.holder.MessageViewHolder;
import br.com.evrinor.radio98fm.interfaces.CallBackClickMessage;
import br.com.evrinor.radio98fm.interfaces.CallBackClickTerms;
import br.com.evrinor.radio98fm.models.Message;
import br.com.evrinor.radio98fm.utils.DateUtils;
import br.com.evrinor.radio98fm.wrapper.CoreWrapper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    private Context context;
    private ArrayList<Message> _messages;
    private CallBackClickMessage _callBackClickMessage;
    private CallBackClickTerms _callBackClickTerms;

    /**
     * Scratch fields that every create or bind call overwrites, so they only ever hold the latest
     * row. This is why the click listeners read the item from the view tag instead of from these
     * fields.
     */
    private View view;
    private Message message;
    private String text_message_chat_terms;
    private SpannableString spannableMessageChatTerms;

    /**
     * One span shared by every row. It keeps the paint's link color, removes the underline, and
     * forwards taps to the terms callback when one was given.
     */
    private ClickableSpan clickableSpanTerms = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if(_callBackClickTerms!=null){
                        _callBackClickTerms.onClickTerms();
                    }
                }
            };

    public MessageAdapter(Context context, ArrayList<Message> messages, CallBackClickMessage callBackClickMessage, CallBackClickTerms callBackClickTerms) {
        this.context = context;
        _messages = messages;
        _callBackClickMessage = callBackClickMessage;
        _callBackClickTerms = callBackClickTerms;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for messages whose sender has role USER and 1 for all others.
        // onCreateViewHolder maps 0 to item_message and any other value to item_message_admin.
        return (_messages.get(position).getUserMessage().getRole() == EnumUserRole.USER) ? 0 : 1;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.item_message_admin, parent, false);
        }

        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        message =_messages.get(position);

        // The terms text is rebuilt on each bind. The span covers characters 139 up to, but not
        // including, 152 of this resource, so the string must be at least 152 characters long or
        // setSpan throws. Editing the wording means moving these bounds too.
        text_message_chat_terms = context.getString(R.string.message_chat_terms);
        spannableMessageChatTerms = new SpannableString(text_message_chat_terms);
        spannableMessageChatTerms.setSpan(clickableSpanTerms, 139, 152, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvMessageTerms.setText(spannableMessageChatTerms);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps. The transparent
        // highlight color hides the pressed-selection tint.
        holder.tvMessageTerms.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tvMessageTerms.setHighlightColor(ContextCompat.getColor(context, R.color.color_transparent));

        // Cleared first because rows are recycled. Without this, a row that once held a clickable
        // message would keep its listener after being rebound to a local, admin or own message.
        holder.main.setOnClickListener(null);
        // Local messages show the terms block in place of the hour, and get no avatar load and no
        // click listener.
        if(message.isLocal()){
            holder.tvHour.setVisibility(View.GONE);
            holder.tvMessageTerms.setVisibility(View.VISIBLE);
        }else{
            holder.tvHour.setVisibility(View.VISIBLE);
            holder.tvMessageTerms.setVisibility(View.GONE);

            if(holder.ivUser!=null){
                // Drops the row's pending load and resets to the default icon first, so a recycled
                // row never shows another user's photo when the thumb is null or empty.
                Glide.with(context).clear(holder.ivUser);
                holder.ivUser.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_image_profile));
                if(message.getUserMessage().getImage_thumb()!=null&&!message.getUserMessage().getImage_thumb().isEmpty()){
                    try {
                        Glide.with(context)
                                .load(message.getUserMessage().getImage_thumb())
                                .placeholder(R.drawable.icon_image_profile)
                                .error(R.drawable.icon_image_profile)
                                .into(holder.ivUser);
                    }catch (Exception e){
                        e.getMessage();
                    }
                }
            }

            // Only rows from USER senders other than the logged-in user become clickable. If
            // getUser returns null, no listener is set. The listener passes on the Message found
            // in the tag that is set at the end of this method.
            if(message.getUserMessage().getRole() == EnumUserRole.USER){
                if(CoreWrapper.getInstance().getUser(context)!=null&&message.getUserMessage().getId()!=CoreWrapper.getInstance().getUser(context).getId()){
                    holder.main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(_callBackClickMessage!=null){
                                _callBackClickMessage.onClickMessage((Message) v.getTag());
                            }
                        }
                    });
                }
            }
        }

        holder.tvNameUser.setText(message.getUserMessage().getName());
        holder.tvMessage.setText(message.getMessage());
        holder.tvHour.setText(DateUtils.formatHour.format(message.getDate()));

        // Every view in the row gets the same Message tag, so a handler on any of them can recover
        // the item. ivUser may be null, hence the check before tagging it.
        holder.main.setTag(message);
        holder.tvNameUser.setTag(message);
        holder.tvMessage.setTag(message);
        holder.tvMessageTerms.setTag(message);
        holder.tvHour.setTag(message);
        holder.view.setTag(message);
        if(holder.ivUser != null)
            holder.ivUser.setTag(message);
    }

    /**
     * Ids are plain positions, so they shift when messages are inserted or removed above a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return _messages.size();
    }
}
