/*
 * Declares the controls a video view can drive: showing and hiding with or without a timeout,
 * enabling, anchoring to a view, and binding a MediaController player.
 */
package com.norveren.tv.room.video;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    public abstract void hide();

    public abstract void show(int timeout);

    public abstract void show();

    public abstract boolean isShowing();

    public abstract void setEnabled(boolean enabled);

    public abstract void setAnchorView(View view);

    public abstract void showOnce(View view);

    public abstract void setMediaPlayer(MediaController.MediaPlayerControl player);
}
