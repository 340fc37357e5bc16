/*
 * Process-wide cache of the user's messages, fetched from the rest_messages service and parsed
 * with Gson. The first get creates the single instance and starts a load. Later calls either
 * reload (null listener) or pass the current list straight to the listener without a request.
 * Loads are asynchronous, so a listener given on the first call hears back only after the response
 * arrives.
 */
package sk.brirelio.appupskuser;

import android.content.Context;

import com.google.gson.Gson;

import io.swagger.client.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessagesList {

    /**
     * The one shared instance; once it is reset to null, the next get builds and loads a fresh
     * one.
     */
    private static MessagesList sMessagesList;

    private List<Message> mMessages;

    /**
     * A null listener means "reload now"; a non-null one means "give me what is cached", which is
     * still null if no load has finished.
     */
    public static MessagesList get(Context context, onMessagesLoadedListener mOnMessagesLoadedListener) {

        if (sMessagesList == null) {
            sMessagesList = new MessagesList(context, mOnMessagesLoadedListener);
        } else if (mOnMessagesLoadedListener == null){
            sMessagesList.refreshMessagesList(context, mOnMessagesLoadedListener);
        } else if (mOnMessagesLoadedListener != null){
            mOnMessagesLoadedListener.onMessagesLoaded(sMessagesList.mMessages);
        }
        return sMessagesList;
    }

    /**
     * Drops the cached list at logout, so the next user to log in gets their own messages.
     */
    public static void clear() {
        sMessagesList = null;
    }

    private MessagesList(Context context, onMessagesLoadedListener mOnMessagesLoadedListener) {

        refreshMessagesList(context, mOnMessagesLoadedListener);
    }

    /**
     * Returns an empty list rather than null before any successful load.
     */
    public List<Message> getMessages() {
        if (mMessages == null) {
            mMessages = new ArrayList<>();
        }
        return mMessages;
    }

    public void refreshMessagesList(Context context, final onMessagesLoadedListener mOnMessagesLoadedListener) {

        RestServiceTask sendRequest = new RestServiceTask() {
            @Override
            protected void onPostExecute(RestResult restResult) {
                super.onPostExecute(restResult);
                Gson gson = new Gson();
                // When parsing yields null, the previous list is kept and passed to the listener
                // unchanged.
                Message messagesArray[] = gson.fromJson(restResult.getResult(), Message[].class);
                if (messagesArray != null) {
                    // Arrays.asList gives a fixed-size view: elements can be changed, as the
                    // adapter does with setStatus, but none can be added or removed.
                    mMessages = Arrays.asList(messagesArray);
                }
                if (mOnMessagesLoadedListener != null) {
                    mOnMessagesLoadedListener.onMessagesLoaded(mMessages);
                }
            }
        };
        sendRequest.execute(Utils.getRestServiceParams(context, "rest_messages"));
    }

    public interface onMessagesLoadedListener {
        void onMessagesLoaded(List<Message> messages);
    }
}
