package sk.brirelio.appupskuser;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.swagger.client.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing the list of the user's messages.
 * <p/>
 * Activities containing this fragment MUST implement the {@link
 * OnListFragmentInteractionListener} interface.
 */
public class MessageFragment extends BaseFragment {

    /**
     * Passed into each new adapter. It is null after onDetach, so an adapter built then gets no
     * listener.
     */
    private OnListFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;
    private MessagesList mMessagesList;

    /**
     * Shows the loaded messages under the header row.
     */
    private final MessagesList.onMessagesLoadedListener mOnMessagesLoadedListener = new MessagesList.onMessagesLoadedListener() {
        @Override
        public void onMessagesLoaded(List<Message> messages) {
            // A fresh list on every load, so the header placeholder always sits at position 0 and
            // messages start at 1.
            List<Message> values = new ArrayList<>();
            // Placeholder item for the header row
            values.add(new Message());
            // A null result still shows the header row on its own.
            if (messages != null) {
                values.addAll(messages);
            }
            // A new adapter on every load replaces the old contents entirely rather than appending
            // to them.
            mRecyclerView.setAdapter(new MessageRecyclerViewAdapter(values, mListener));
        }
    };

    public MessageFragment() {
    }

    public static MessageFragment newInstance(int cardIndex) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CARD_ID, cardIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only a RecyclerView root gets a list. Otherwise mMessagesList stays null.
        if (view instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) view;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            // The cached messages are shown at once; without a cache they come with the first load.
            mMessagesList = MessagesList.get(getActivity(), mOnMessagesLoadedListener);
        }
        return view;
    }

    /**
     * Loads the messages again from the server and shows them.
     */
    public void refreshMessages() {
        // Call only after onCreateView has run with a RecyclerView root, since mMessagesList is
        // set there.
        mMessagesList.refreshMessagesList(getActivity(), mOnMessagesLoadedListener);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Message item);
    }
}
