/*
 * Creates one looping MediaPlayer for the music resource on first use, with the application
 * context, and reads enabled once from the "music" setting: only 0 disables it, missing or
 * unparsable values enable it.
 */
package shared.app.service.runtime;

import android.content.*;
import android.media.*;

import net.caltano.eliminate.*;

import shared.app.ads.unit.*;

public class MusicPlayer {

    public static MusicPlayer instance;

    public MediaPlayer player;

    public boolean foreground;

    public boolean enabled;

    public static MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer();
            instance.player = MediaPlayer.create(context.getApplicationContext(), R.raw.music);
            instance.player.setLooping(true);
            instance.enabled = AdConfig.getInstance(context).getInt("music", 1) != 0;
        }
        return instance;
    }
}
