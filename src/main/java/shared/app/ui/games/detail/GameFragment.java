/*
 * Web fragment for a game; newInstance sets its URL before it is shown.
 */
package shared.app.ui.games.detail;

import shared.app.web.*;

public class GameFragment extends WebFragment {

    public static GameFragment newInstance(String url) {
        GameFragment fragment = new GameFragment();
        fragment.url = url;
        return fragment;
    }
}
