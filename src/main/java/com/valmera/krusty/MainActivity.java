/*
 * Plays a randomly chosen sound clip on each tap and shows a banner ad. frase draws a number from
 * 1 to 10 and uses the idioma and ingles fields to pick one of three ten-slot clip tables. Each
 * case posts a short delayed task that stops and releases the previous MediaPlayer held in sonido,
 * then creates and starts the next one. Apart from their initial values, pulsarIdioma and
 * pulsarIngles are the only writers of those two fields, and they also restyle the two buttons so
 * the highlighted one matches the active table. The AdView made in onCreate is paused, resumed and
 * destroyed along with the Activity, and onDestroy also frees whatever player is left.
 */
package com.valmera.krusty;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class MainActivity extends Activity {
    /**
     * The one player this Activity owns. It is null until the first delayed task from frase runs.
     * Each later task stops and releases it before replacing it, and the last one is released in
     * onDestroy.
     */
    private MediaPlayer sonido;
    /**
     * Created in onCreate and used without a null check by onPause, onResume and onDestroy, which
     * therefore rely on onCreate having completed first.
     */
    private AdView publicidad;
    /**
     * Picks between the first two clip tables in frase. Only 0 and 1 are ever assigned, and
     * pulsarIdioma flips between them. It is ignored while ingles is true.
     */
    private int idioma = 0;
    /**
     * When true, frase uses the e-prefixed table whatever idioma holds. It is set by pulsarIngles
     * and cleared by every pulsarIdioma call.
     */
    private boolean ingles = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the content, so this
        // call has to stay ahead of the next line or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // The view is built in code rather than inflated from the layout, so the unit id and size
        // set on the next two lines must both be in place before loadAd is called.
        publicidad = new AdView(this);
        publicidad.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        // SMART_BANNER sizes the banner to the screen width with a height chosen for the device,
        // which pairs with the MATCH_PARENT width below.
        publicidad.setAdSize(AdSize.SMART_BANNER);
        // The anuncio view in activity_main must be a RelativeLayout, or this assignment fails at
        // startup.
        RelativeLayout layout = findViewById(R.id.anuncio);
        // Full width and natural height, so the container wraps the banner's own height rather
        // than stretching it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(publicidad, params);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // loadAd returns at once and the banner fills in when the request completes, so startup
        // does not wait on the network.
        publicidad.loadAd(adRequest);
    }

    @Override
    protected void onPause() {
        // Mandatory AdView lifecycle handling    
        publicidad.pause();
        // The ad is paused first and the Activity second, the reverse of onResume, so the banner
        // is not left running while the Activity leaves the foreground.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // super.onResume runs first here, so the ad resumes only once the Activity is back in the
        // foreground.
        super.onResume();
        // Mandatory AdView lifecycle handling
        publicidad.resume();
    }

    @Override
    protected void onDestroy() {
        // Mandatory AdView lifecycle handling
        publicidad.destroy();
        // sonido stays null if frase never played a clip, hence the check. Otherwise this frees
        // the last player, because every earlier one was already released by the task that
        // replaced it.
        if (sonido != null) {
            sonido.release();
        }
        super.onDestroy();
    }

    /**
     * Takes a View and returns nothing, the form a layout onClick attribute needs, and the View is
     * never read. Each call posts exactly one playback task. idioma only ever holds 0 or 1, so the
     * three guards below cover (0, not ingles), (1, not ingles) and ingles, and these never
     * overlap.
     */
    public void frase(View view) {

        // A fresh Random is made for each tap, and draws are independent, so the same clip can
        // come up twice in a row.
        Random aleatorio = new Random();
        double numeroAleatorio = aleatorio.nextDouble() * 10;
        // The product is in [0, 10) because nextDouble() is in [0, 1). Truncating and adding one
        // puts numfrase in 1..10, each equally likely: 0.55 gives 5.5, then 5, then 6. A draw of
        // 9.0 or more yields 10, which only the default branches handle.
        int numfrase = (int) numeroAleatorio + 1;

        // First table: ten distinct clips, so each plays with probability one in ten.
        if ((idioma == 0)&&(!ingles)) {
            switch (numfrase) {
                case 1:
                    // postDelayed queues the task on the Looper of the thread calling frase and
                    // runs it about 10 ms later. The stop, release, create and start sequence
                    // therefore happens after this method has returned, not during the tap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The old player has to be stopped and released before the field is
                            // overwritten. Once it is replaced, this class keeps no reference to
                            // it, so a new tap would otherwise play over a clip still running and
                            // leave its native player behind.
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            // MediaPlayer.create returns a player that is already prepared, so
                            // start can be called straight away with no separate prepare step.
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.acabe);
                            sonido.start();
                        }
                    }, 10);
                    break;
                case 2:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.badabadinbadabadum);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 3:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.buajajajaja);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 4:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.calcetinessucios);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 5:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.krustymatarte);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 6:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.krustynotequiero);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 7:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.krustyparlante);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 8:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.krustytequiero);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 9:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.secundariomel);
                            sonido.start();

                        }
                    }, 10);
                    break;

                // Catches only numfrase 10, since 1 through 9 all have cases, and plays the tenth
                // clip of this table.
                default:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.risakrusty);
                            sonido.start();

                        }
                    }, 10);
                    break;
            }

        }
        // Second table, used after pulsarIdioma has set idioma to 1. Some clips fill two slots:
        // lsoykrustypayaso at 6 and 7, lkrustytequiero at 2 and 8, and lrisa at 5 and the default.
        // Each of those three plays with probability two in ten, and the other four clips with one
        // in ten each.
        if ((idioma == 1)&&(!ingles)) {
            switch (numfrase) {
                case 1:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.lcalcetinessucios);
                            sonido.start();
                        }
                    }, 10);
                    break;

                case 2:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.lkrustytequiero);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 3:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.lkrustyvoyamatarte);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 4:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.lpontecomoda);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 5:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.lrisa);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 6:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.lsoykrustypayaso);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 7:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.lsoykrustypayaso);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 8:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.lkrustytequiero);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 9:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.ltermine);
                            sonido.start();

                        }
                    }, 10);
                    break;

                default:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.lrisa);
                            sonido.start();
                        }
                    }, 10);
                    break;
            }
        }
        // This guard does not check idioma, so it wins over both tables above whenever
        // pulsarIngles has run since the last pulsarIdioma. efrase6 fills slots 6 and 9 and
        // efrase2 fills slot 2 and the default, giving each two chances in ten. efrase1, 3, 4, 5,
        // 7 and 8 get one chance each.
        if (ingles){
            switch (numfrase) {
                case 1:
                    // The old player is stopped and released inside the delayed task, not here. So
                    // if two taps land within 10 ms, both queue tasks, and when the second task
                    // runs it still finds and releases the player the first one started.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.efrase1);
                            sonido.start();
                        }
                    }, 10);
                    break;

                case 2:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.efrase2);
                            sonido.start();
                        }
                    }, 10);
                    break;

                case 3:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.efrase3);
                            sonido.start();
                        }
                    }, 10);
                    break;

                case 4:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.efrase4);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 5:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.efrase5);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 6:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.efrase6);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 7:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.efrase7);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 8:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.efrase8);
                            sonido.start();

                        }
                    }, 10);
                    break;

                case 9:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.efrase6);
                            sonido.start();

                        }
                    }, 10);
                    break;

                default:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sonido != null) {
                                sonido.stop();
                                sonido.release();
                            }
                            sonido = MediaPlayer.create(MainActivity.this, R.raw.efrase2);
                            sonido.start();

                        }
                    }, 10);
                    break;
            }
        }
    }

    /**
     * Toggles idioma between 0 and 1 and always leaves English mode. Example: with idioma 0 and
     * ingles true, a tap sets idioma to 1 and ingles to false, so the next frase uses the second
     * table. Both branches also undo the styling from pulsarIngles: the flag button gets its
     * bandera background and black text back, and the English button returns to inglesatras.
     */
    public void pulsarIdioma(View view) {
        if (idioma == 0) {
            // findViewById infers Button from the assignment, so the idioma view in the layout
            // must be a Button or a subclass, or the cast fails when this runs.
            Button BotonIdioma = findViewById(R.id.idioma);
            // The label reads "LAT" while idioma is 1 and is blank while it is 0. frase reads only
            // the fields, never this text.
            BotonIdioma.setText("LAT");
            BotonIdioma.setBackgroundResource(R.drawable.bandera);
            idioma = 1;
            ingles=false;
            // Black is set again because pulsarIngles makes this text transparent. Without it the
            // label would stay hidden after leaving English mode.
            BotonIdioma.setTextColor(Color.BLACK);
            Button BotonIngles = findViewById(R.id.ingles);
            BotonIngles.setBackgroundResource(R.drawable.inglesatras);
        }
        else{
            Button BotonIdioma = findViewById(R.id.idioma);
            BotonIdioma.setText("");
            BotonIdioma.setBackgroundResource(R.drawable.bandera);
            idioma = 0;
            BotonIdioma.setTextColor(Color.BLACK);
            ingles=false;
            Button BotonIngles = findViewById(R.id.ingles);
            BotonIngles.setBackgroundResource(R.drawable.inglesatras);
        }
    }

    /**
     * Switches to the English table without touching idioma, so leaving it later through
     * pulsarIdioma flips from whichever idioma was active before. Repeated taps change nothing
     * further, since every step just sets the same values again.
     */
    public void pulsarIngles(View view){
        ingles = true;
        Button Bandera = findViewById(R.id.idioma);
        Bandera.setBackgroundResource(R.drawable.banderatras);
        // Transparent text hides any "LAT" label over the banderatras background while English is
        // active, and pulsarIdioma restores it.
        Bandera.setTextColor(Color.TRANSPARENT);
        Button BotonIngles = findViewById(R.id.ingles);
        BotonIngles.setBackgroundResource(R.drawable.inglesa);
    }

}
