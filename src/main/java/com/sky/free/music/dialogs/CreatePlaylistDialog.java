package com.sky.free.music.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.sky.free.music.R;
import com.sky.free.music.util.PlaylistsUtil;
import com.sky.free.music.youtube.view.CustomDialog;

/**
 * Asks for a name and creates a local (MediaStore) playlist with it.
 */
public class CreatePlaylistDialog extends DialogFragment {

    /**
     * Takes no arguments, so the fragment holds no state to restore when it is recreated.
     */
    public static CreatePlaylistDialog create() {
        return new CreatePlaylistDialog();
    }

    /**
     * The name is trimmed but not checked, so a blank entry reaches createPlaylist as an empty
     * string. requireActivity() throws if the fragment is detached when the button is clicked.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built like the YouTube create dialog: its dark background keeps the white name field readable.
        return new CustomDialog(requireActivity())
                .title(R.string.new_playlist_title)
                .customView(R.layout.layout_dialog_edit_text_create_folder, false)
                .positiveText(R.string.create_action)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> PlaylistsUtil.createPlaylist(requireActivity(),
                        ((EditText) dialog.getCustomView().findViewById(R.id.et_folder_name)).getText().toString().trim()))
                .build();
    }
}
