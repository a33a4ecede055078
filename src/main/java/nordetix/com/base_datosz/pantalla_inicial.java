/*
 * Splash activity: it shows its layout, schedules a quick fill of the progress bar, then after
 * SPLASH_TIME_OUT milliseconds opens actividad_principal and finishes itself. All delayed work
 * goes through the single mHandler, so onDestroy can cancel every pending progress step and the
 * navigation at once.
 */
package nordetix.com.base_datosz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class pantalla_inicial extends AppCompatActivity {
    private static int SPLASH_TIME_OUT=2000;
    private ProgressBar mProgress;
    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla_inicial);
        mProgress = (ProgressBar) findViewById(R.id.progressBar);
        System.out.println("Iniciando pantalla principal");
        f_avanzar();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(pantalla_inicial.this,actividad_principal.class);
                // finish() removes the splash from the back stack, so Back from the main screen
                // does not return here.
                startActivity(i);
                finish();
            }
        },SPLASH_TIME_OUT);
    }

    private  void f_avanzar(){
        // Posts twenty updates with values 0, 10, ..., 190; the last one sets progress 190 at 380
        // ms, well before the 2000 ms navigation.
        int i= 0;
        while(i<200){
            // cada paso se muestra 20 ms despues del anterior, sin detener el hilo principal
            final int avance = i;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // avance is a final copy because the Runnable captures it while i keeps
                    // changing.
                    mProgress.setProgress(avance);
                }
            }, i * 2);
            i+=10;
        }

    }

    @Override
    protected void onDestroy() {
        // Si el usuario sale antes de tiempo no se abre la pantalla principal
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
