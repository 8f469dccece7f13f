/*
 * Robolectric tests that launch MainActivity, record every MediaPlayer it creates, and check which
 * raw clips the "Frase" button plays. start() installs the shadow's media-info provider and create
 * listener before building the activity, so each player created later lands in players in creation
 * order. heard() taps repeatedly, flushes the main looper and collects the resource names of the
 * started players. Each test compares that collection with one of three expected sets. Taps on
 * idioma and ingles decide which set is heard, and the tests also check idioma's label and text
 * colour after each switch.
 */
package com.valmera.krusty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drives MainActivity as Robolectric launches it, tapping its buttons as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The default set, heard before any language button is tapped; tests compare whole sets, so
     * adding or dropping a clip means editing the matching set here.
     */
    private static final Set<String> PRIMER = new HashSet<>(Arrays.asList("acabe",
            "badabadinbadabadum", "buajajajaja", "calcetinessucios", "krustymatarte",
            "krustynotequiero", "krustyparlante", "krustytequiero", "secundariomel", "risakrusty"));
    private static final Set<String> LATINO = new HashSet<>(Arrays.asList("lcalcetinessucios",
            "lkrustytequiero", "lkrustyvoyamatarte", "lpontecomoda", "lrisa", "lsoykrustypayaso",
            "ltermine"));
    private static final Set<String> INGLES = new HashSet<>(Arrays.asList("efrase1", "efrase2",
            "efrase3", "efrase4", "efrase5", "efrase6", "efrase7", "efrase8"));
    /** A tap draws one of ten values, so this many taps hear every clip of a set. */
    private static final int TAPS = 300;

    /**
     * Filled only by the create listener, so after a tap the newest player sits at the index equal
     * to the size before that tap.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Button idioma;
    private Button ingles;

    @Before
    public void start() {
        // Robolectric plays no file: the host needs media info before MediaPlayer.create works.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Registered before buildActivity so players created during setup are captured too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idioma = activity.findViewById(R.id.idioma);
        ingles = activity.findViewById(R.id.ingles);
    }

    @Test
    public void startShowsTheScreenAndRunsTheBannerThroughItsLifecycle() {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals("Frase", play().getText().toString());
        assertEquals(View.VISIBLE, idioma.getVisibility());
        assertEquals(View.VISIBLE, ingles.getVisibility());
        RelativeLayout anuncio = activity.findViewById(R.id.anuncio);
        View banner = anuncio.getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getLayoutParams().width);
        // Passes as long as the banner and players survive repeated pause and resume followed by
        // destroy without throwing.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void eachTapPlaysOneClipOfTheFirstSetAndReleasesTheOneBefore() {
        play().performClick();
        play().performClick();
        // Runs queued main-thread work so player states are settled before they are read.
        idle();
        assertEquals(2, players.size());
        // END means the first player was released when the second tap created a new one.
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertEquals(State.STARTED, shadowOf(players.get(1)).getState());
        assertEquals(PRIMER, heard());
        controller.pause().stop().destroy();
        // Destroying the activity must release the last player too, not only players replaced by
        // taps.
        assertEquals(State.END, shadowOf(players.get(players.size() - 1)).getState());
    }

    @Test
    public void idiomaSwitchesToTheSecondSetAndBack() {
        idioma.performClick();
        assertEquals("LAT", idioma.getText().toString());
        assertEquals(Color.BLACK, idioma.getCurrentTextColor());
        assertEquals(LATINO, heard());
        idioma.performClick();
        // A second tap toggles idioma back off, which shows as an empty label.
        assertEquals("", idioma.getText().toString());
        assertEquals(PRIMER, heard());
    }

    @Test
    public void inglesPlaysTheEnglishSetUntilIdiomaLeavesItAndFlips() {
        ingles.performClick();
        // English mode hides idioma's label by making its text transparent rather than changing
        // its visibility.
        assertEquals(Color.TRANSPARENT, idioma.getCurrentTextColor());
        assertEquals(INGLES, heard());
        // From English, one idioma tap both leaves English and flips the toggle: off becomes LAT
        // here, and LAT becomes off at the second tap below, giving the default set.
        idioma.performClick();
        assertEquals(Color.BLACK, idioma.getCurrentTextColor());
        assertEquals(LATINO, heard());
        ingles.performClick();
        idioma.performClick();
        assertEquals(PRIMER, heard());
    }

    private Button play() {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Frase",
                View.FIND_VIEWS_WITH_TEXT);
        // A second view showing this text would make the lookup ambiguous, so the test fails
        // there.
        assertEquals(1, found.size());
        return (Button) found.get(0);
    }

    /**
     * Taps play TAPS times, checking that each tap releases the player before and starts one new
     * player, and names the clips.
     */
    private Set<String> heard() {
        Button play = play();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < TAPS; i++) {
            int before = players.size();
            play.performClick();
            idle();
            // Exactly one new player per tap; the player before it must already be released.
            assertEquals(before + 1, players.size());
            if (before > 0) {
                assertEquals(State.END, shadowOf(players.get(before - 1)).getState());
            }
            MediaPlayer player = players.get(before);
            assertEquals(State.STARTED, shadowOf(player).getState());
            // The entry name of the raw resource the player was built from is what the sets above
            // list.
            names.add(activity.getResources().getResourceEntryName(
                    shadowOf(player).getSourceResId()));
        }
        return names;
    }

    private void idle() {
        // Also runs tasks posted while the queue drains, until none are left.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }
}
