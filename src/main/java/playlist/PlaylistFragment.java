package playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.App;

import app.playlist.PlaylistAdapter;
import app.welrevan.MainViewModel;
import de.dk.newsapp.R;

/**
 * The playlist screen: the user's tracks, each to play or pause, download or delete; the list is
 * loaded from the audio server while the screen shows.
 */
public class PlaylistFragment extends PlaylistView {

    public PlaylistPresenter presenter;
    public RecyclerView recyclerView;
    public ErrorView errorView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        recyclerView = view.findViewById(R.id.playlist_recyclerview);
        errorView = new ErrorView(view.findViewById(R.id.playlist_error));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows observe the play state for as long as the view lives.
        presenter = new PlaylistPresenter(getViewLifecycleOwner(),
                new ViewModelProvider(requireActivity()).get(MainViewModel.class),
                App.instance.getComponent().getDataModule().getAudioRepository(),
                App.instance.getComponent().getThreadingModule(),
                App.instance.getComponent().getSharedPreferencesModule());
        adapter = new PlaylistAdapter(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attach(this);
    }

    @Override
    public void onStop() {
        presenter.detach();
        super.onStop();
    }

    /** Where the screen tells what went wrong loading the playlist. */
    public static final class ErrorView {
        public final TextView textView;

        public ErrorView(TextView textView) {
            this.textView = textView;
        }

        public void showMessage(String message) {
            textView.setText(message);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
