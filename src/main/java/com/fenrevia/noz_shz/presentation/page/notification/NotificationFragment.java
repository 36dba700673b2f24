/*
 * Shows the push channel settings built from the app config and lets the user switch channels on
 * and off. onStart creates the disposable bag and subscription manager that refresh and
 * onCheckedChanged use, and onStop disposes the bag; refresh maps the config on the IO scheduler
 * and hands the result to show on the main thread. show flattens the channels into items and
 * records subscribedChannels, which ChannelAdapter reads to set each switch; a flipped switch
 * sends the whole changed list and then reloads. In the onboarding, close completes it instead of
 * only closing.
 */
package com.fenrevia.noz_shz.presentation.page.notification;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.notification.CompoundTag;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelChild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelGrandchild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem;
import com.fenrevia.noz_shz.data.app.repository.audio.RepositoryMapper;
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;

import java.util.ArrayList;
import java.util.List;

import app.login.AppPreferences;
import app.login.ChannelSubscriptionManager;
import app.tracking.ui.BaseTrackingFragment;
import de.dk.newsapp.R;
import disposable.DisposableBag;
import errors.ErrorHandler;
import helper.ThreadingHelper;
import oc.PushChannelHolder;
import pc.PushSettingsState;

/**
 * The push channels screen: the config's push channels (RepositoryMapper 4), each with a switch
 * that subscribes or unsubscribes it; the subscribed channels are those last stored with
 * Pushwoosh. A change is sent at once, and the list is drawn again with what was stored.
 */
public class NotificationFragment extends BaseTrackingFragment implements CompoundButton.OnCheckedChangeListener {

    /** The row the list shows first when the screen opens. */
    public static int defaultPosition = 0;

    public TextView titleView;
    public TextView textView;
    public RecyclerView recyclerView;
    /**
     * The flat row list the adapter draws: group titles, channels, and the children of expandable
     * channels, each as its own row.
     */
    public final ArrayList<NotificationItem> items = new ArrayList<>();
    /**
     * Ids of channels whose switches are on; show and onCheckedChanged replace the list rather
     * than change it in place.
     */
    public List<String> subscribedChannels = new ArrayList<>();
    public DisposableBag disposables;
    public ChannelSubscriptionManager subscriptionManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        titleView = view.findViewById(R.id.title);
        textView = view.findViewById(R.id.text);
        recyclerView = view.findViewById(R.id.notification_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads items directly, so the list stays empty until refresh delivers the
        // config.
        recyclerView.setAdapter(new ChannelAdapter());
        view.findViewById(R.id.button_close).setOnClickListener(v -> close());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new bag each start, since onStop disposes the last one; refresh adds to it, so it must
        // exist before refresh runs.
        disposables = new DisposableBag();
        subscriptionManager = new ChannelSubscriptionManager(disposables, ThreadingHelper.getConfigResortUseCase(App.instance),
                App.instance.getComponent().getThreadingModule(), App.instance.getComponent().getSharedPreferencesModule());
        refresh();
        recyclerView.scrollToPosition(defaultPosition);
    }

    /**
     * In the onboarding (push was just turned on) closing ends the onboarding and hands on to the
     * main screen, as skipping push does (PushCallback 1); elsewhere the screen just closes.
     */
    @Override
    public void close() {
        if (getActivity() instanceof OnboardingActivity) {
            // Written synchronously so the flag is stored before the main screen opens.
            App.instance.getComponent().getSharedPreferencesModule().putBooleanSynchronously("onboarding_key", true);
            logTutorialComplete();
            navigateTo(R.id.mainActivity);
            return;
        }
        super.close();
    }

    @Override
    public void onStop() {
        // Ends the config loads that refresh added and whatever the subscription manager put in
        // the same bag.
        disposables.dispose();
        super.onStop();
    }

    /** Loads the channels of the config and the stored subscriptions, and draws the list anew. */
    public void refresh() {
        SharedPreferencesModule preferences = App.instance.getComponent().getSharedPreferencesModule();
        ThreadingModule threading = App.instance.getComponent().getThreadingModule();
        // The location id is read through a supplier, at the moment the holder asks for it.
        PushChannelHolder holder = new PushChannelHolder(() -> AppPreferences.INSTANCE.getLocationId());
        // Mapper 4 turns the config into a PushSettingsState on the IO scheduler; show runs on the
        // main thread because it touches views. On error show is not called and the list stays as
        // it was.
        disposables.add(ThreadingHelper.getConfigResortUseCase(App.instance).getConfig()
                .map(new RepositoryMapper(holder, 4))
                .subscribeOn(threading.getIoScheduler())
                .observeOn(threading.getMainScheduler())
                .subscribe(state -> show((PushSettingsState) state, ChannelSubscriptionManager.readSubscribedChannels(preferences)),
                        ErrorHandler.DEFAULT));
    }

    public void show(PushSettingsState state, List<String> subscribed) {
        titleView.setText(state.headline);
        textView.setText(state.txt);
        // A copy, so later edits here leave the list read from the preferences alone; null means
        // no subscriptions.
        subscribedChannels = subscribed != null ? new ArrayList<>(subscribed) : new ArrayList<>();
        items.clear();
        for (NotificationItem item : state.items) {
            items.add(item);
            // The channels under an expandable child follow it as rows of their own.
            if (item.child != null && item.child.isExpandable && item.child.children != null) {
                for (NotificationChannelGrandchild grandchild : item.child.children) {
                    // Each grandchild becomes a child row carrying its parent's id: an item with
                    // two grandchildren adds three rows in all.
                    items.add(new NotificationItem(new NotificationChannelChild(grandchild.title, grandchild.id,
                            item.child.id, grandchild.group, null, grandchild.isDefault)));
                }
            }
        }
        // Everything is redrawn, since rows can be added, removed and reordered at once.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** A switch was flipped: the channel is added to or taken from the subscriptions, which are sent. */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        CompoundTag tag = (CompoundTag) button.getTag();
        // Works on a copy; the contains check keeps an id from being listed twice if a switch
        // reports on again.
        List<String> channels = new ArrayList<>(subscribedChannels);
        if (checked) {
            if (!channels.contains(tag.id)) {
                channels.add(tag.id);
            }
        } else {
            // remove(Object) drops the id's first occurrence and does nothing if it was not
            // listed.
            channels.remove(tag.id);
        }
        subscribedChannels = channels;
        // The whole list is sent, not just the change. Both outcomes reload, so the switches end
        // up showing what was stored; a failure also shows its message.
        subscriptionManager.subscribeChannels(channels, stored -> refresh(), error -> {
            showMessageOnMain(String.valueOf(error.getMessage()));
            refresh();
        });
    }

    /** Group titles as text rows, channels as switches. */
    public final class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // 0 is a group header row, 1 a channel switch row.
            return items.get(position).groupTitle != null ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // SwitchCompat is a TextView, so both row kinds share the layout params and padding
            // below.
            TextView row = viewType == 0 ? new TextView(parent.getContext()) : new SwitchCompat(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            NotificationItem item = items.get(position);
            if (item.groupTitle != null) {
                ((TextView) holder.itemView).setText(item.groupTitle.title);
                return;
            }
            SwitchCompat toggle = (SwitchCompat) holder.itemView;
            // A row with no channel is a child row and takes its id and title from child.
            String id = item.channel != null ? item.channel.id : item.child.id;
            toggle.setText(item.channel != null ? item.channel.title : item.child.title);
            // The listener is removed before setChecked, so binding a recycled row does not count
            // as a user flip and send subscriptions.
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(subscribedChannels.contains(id));
            // The tag carries the id that onCheckedChanged reads.
            toggle.setTag(new CompoundTag(id, toggle));
            toggle.setOnCheckedChangeListener(NotificationFragment.this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
