/*
 * Binds a list of Message objects to a RecyclerView with two row kinds: position 0 is a header
 * showing the unread count, and every other position is one message row. Tapping the header text
 * opens a confirmation dialog. On OK, a rest_set_message request goes out for each unread message
 * that has a uuid, and each success flips that message to read in the shared list. Message rows
 * toggle between an info panel and a delete panel, and the delete box hands the message to the
 * listener. The list is held by reference, so changes made to it elsewhere show on the next bind.
 */
package sk.brirelio.appupskuser;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import io.swagger.client.model.Message;

import java.util.Arrays;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Message} and makes a call to the
 * specified {@link MessageFragment.OnListFragmentInteractionListener}.
 */
public class MessageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself, not a copy; the header count and the mark-as-read loop both read
     * it and change its elements.
     */
    private final List<Message> mValues;
    private final MessageFragment.OnListFragmentInteractionListener mListener;
    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder switches on; they must
     * stay distinct.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public MessageRecyclerViewAdapter(List<Message> items, MessageFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_message_header, parent, false);
            holder = new ViewHolderHeader(v);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_message, parent, false);
            holder = new ViewHolder(v);
        } else {
            // Reached only for a code other than the two above, which getItemViewType never
            // returns.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderHeader) {
            final ViewHolderHeader viewHeader = (ViewHolderHeader) holder;
            // Counted over the whole list at bind time; for example, 3 unread messages give "3 "
            // followed by the localized messages label.
            viewHeader.mHeaderCount.setText(getItemUnreadCount() + " " + viewHeader.mHeaderCount.getContext().getResources().getString(R.string.message_header_messages));

            // Setting a listener replaces the one from an earlier bind, so rebinding the header
            // does not stack dialogs.
            viewHeader.mHeaderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(viewHeader.mHeaderCount.getContext());
                    builder.setMessage(viewHeader.mHeaderCount.getResources().getText(R.string.alertdialog_message_set_read));
                    builder.setNegativeButton(viewHeader.mHeaderCount.getResources().getText(R.string.button_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // User cancelled the dialog
                            dialog.cancel();
                        }
                    });

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // One independent request is started per qualifying message, so
                            // messages turn read one by one as their responses arrive, not all at
                            // once.
                            for (final Message message : mValues) {
                                // Same filter as getItemUnreadCount, so the messages counted in
                                // the header are the ones sent.
                                if ((message.getUuid() != null) && (message.getStatus().equals(Message.StatusEnum.unread))) {
                                RestServiceTask sendRequest = new RestServiceTask() {
                                    @Override
                                    protected void onPostExecute(RestResult restResult) {
                                        super.onPostExecute(restResult);
                                        if (restResult.isSuccess()) {
                                            // Changes the element inside mValues; a failed request
                                            // leaves its message unread and still counted.
                                            message.setStatus(Message.StatusEnum.read);
                                            // The header text is refreshed only when the last
                                            // unread message turns read. With 3 unread, the first
                                            // two successes leave it at 3 and the third sets it to
                                            // 0. MessagesList.get with a null listener then starts
                                            // a reload of the cached list from the server.
                                            if (getItemUnreadCount() == 0) {
                                                viewHeader.mHeaderCount.setText(getItemUnreadCount() + " " + viewHeader.mHeaderCount.getContext().getResources().getString(R.string.message_header_messages));
                                                MessagesList.get(viewHeader.mHeaderCount.getContext(), null);
                                            }
                                        }
                                    }
                                };
                                sendRequest.execute(Utils.getRestServiceParams(viewHeader.mHeaderCount.getContext(), "rest_set_message", Arrays.asList(new KeyValuePair[]{new KeyValuePair("message_uuid", message.getUuid()), new KeyValuePair("message_status", "read")})));
                                }
                            }
                            // Closes the dialog as soon as the requests are started, before any of
                            // them completes.
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });

        } else {
            // Any holder that is not a header is a message row; getItemViewType sends every
            // position except 0 here.
            final ViewHolder viewHolder = (ViewHolder) holder;
            // The index is not shifted: mValues holds the header placeholder at 0 (MessageFragment
            // puts it there), so position N shows mValues[N].
            viewHolder.mItem = mValues.get(position);
            viewHolder.mMessageText.setText(viewHolder.mItem.getText());
            // The info panel shows the date converted by Utils.getDateFromAs400DateString; the
            // delete panel shows the raw datetime string.
            viewHolder.mMessageDate.setText(Utils.getDateFromAs400DateString(viewHolder.mItem.getDatetime()));
            viewHolder.mMessageDeleteText.setText(viewHolder.mItem.getText());
            viewHolder.mMessageDeleteDate.setText(viewHolder.mItem.getDatetime());

            // Tapping the info panel swaps to the delete panel, and tapping the delete panel's
            // text swaps back.
            viewHolder.mMessageInfoClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.mMessageInfo.setVisibility(View.GONE);
                    viewHolder.mMessageDelete.setVisibility(View.VISIBLE);
                }
            });

            viewHolder.mMessageDeleteClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.mMessageInfo.setVisibility(View.VISIBLE);
                    viewHolder.mMessageDelete.setVisibility(View.GONE);
                }
            });

            viewHolder.mMessageDeleteBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is left to the listener; the adapter does not remove the item from
                    // mValues.
                    mListener.onListFragmentInteraction(viewHolder.mItem);
                }
            });

            // The spacer shows only under the final entry; with 5 entries, position 4 gets it. The
            // else branch resets recycled holders.
            if ((mValues.size() - 1) == position) {
                viewHolder.mLastSpace.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mLastSpace.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Counts entries with a non-null uuid and unread status, so entries without a uuid are
     * skipped; a null list gives 0.
     */
    public int getItemUnreadCount() {
        int unreadMessages = 0;
        if (mValues == null) {
            unreadMessages = 0;
        } else {
            for (Message message : mValues) {
                if ((message.getUuid() != null) && (message.getStatus().equals(Message.StatusEnum.unread))) {
                    unreadMessages = unreadMessages + 1;
                }
            }
        }
        return unreadMessages;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Holds one message row's views, looked up once when the row is created, plus the Message
     * currently bound to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        /**
         * Reassigned on every bind; click listeners read it at click time, so they act on the
         * message shown now.
         */
        public Message mItem;
        public TextView mMessageText;
        public TextView mMessageDate;
        public ImageView mMessageImage;
        public LinearLayout mMessageInfoClickable;
        public LinearLayout mMessageDeleteClickable;
        public TextView mMessageDeleteText;
        public TextView mMessageDeleteDate;
        public LinearLayout mMessageInfo;
        public LinearLayout mMessageDelete;
        public LinearLayout mMessageDeleteBox;
        public final Space mLastSpace;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mMessageText = (TextView) view.findViewById(R.id.message_name);
            mMessageDate = (TextView) view.findViewById(R.id.message_date);
            mMessageImage = (ImageView) view.findViewById(R.id.message_image);
            mMessageInfoClickable = (LinearLayout) view.findViewById(R.id.message_text_message);
            mMessageDeleteClickable = (LinearLayout) view.findViewById(R.id.message_delete_text_message);
            mMessageDeleteText = (TextView) view.findViewById(R.id.message_delete_name);
            mMessageDeleteDate = (TextView) view.findViewById(R.id.message_delete_date);
            mMessageInfo = (LinearLayout) view.findViewById(R.id.message_info);
            mMessageDelete = (LinearLayout) view.findViewById(R.id.message_delete);
            mMessageDeleteBox = (LinearLayout) view.findViewById(R.id.message_delete_delete_box);
            mLastSpace = (Space) view.findViewById(R.id.message_lastspace);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Holds the header's count label and the tappable text that opens the mark-all-read dialog.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView mHeaderCount;
        public TextView mHeaderText;

        public ViewHolderHeader(View v) {
            super(v);
            mHeaderCount = (TextView) v.findViewById(R.id.message_header_count);
            mHeaderText = (TextView) v.findViewById(R.id.message_header_text);
        }

    }

}
