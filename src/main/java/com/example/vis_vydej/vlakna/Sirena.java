/*
 * Repeatedly shows the reader-disconnect toast text through the activity, about every 2 seconds,
 * until ukoncit() is called or the activity is finishing.
 */
package com.example.vis_vydej.vlakna;

import android.content.Context;

import com.example.vis_vydej.activity.MainActivity;

public class Sirena implements Runnable{

    MainActivity ctx;
    private volatile boolean ukoncit = false;

    public Sirena(Context ctx){
        this.ctx = (MainActivity)ctx;
    }

    public void ukoncit(){
        ukoncit = true;
    }

    @Override
    public void run() {
        while(!ukoncit){
            ctx.vypisToast(MainActivity.textOdpojeniCtecky);
            // Ten 200 ms sleeps, each checking the flag first, so a stop takes effect within about
            // 200 ms.
            for(int j = 0; j < 10; j++){
                if(!ukoncit) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
            if(ctx.isFinishing()){
                ukoncit = true;
                break;
            }
        }
    }
}
