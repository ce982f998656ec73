// Stand-in for the Leonids particle library (a renderer, not rebuilt here): it takes its settings without using
// them and, while emitting, shows one image of its drawable at the emit point over the activity's content.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;

public class ParticleSystem {

    private final Activity activity;
    private final int drawableResId;
    private ImageView particle;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.drawableResId = drawableResId;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        return this;
    }

    public ParticleSystem setSpeedRange(float minSpeed, float maxSpeed) {
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        return this;
    }

    public ParticleSystem setFadeOut(long millis, Interpolator interpolator) {
        return this;
    }

    public void emit(int emitterX, int emitterY, int particlesPerSecond) {
        particle = new ImageView(activity);
        particle.setImageResource(drawableResId);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(particle,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateEmitPoint(emitterX, emitterY);
    }

    public void updateEmitPoint(int emitterX, int emitterY) {
        particle.setX(emitterX);
        particle.setY(emitterY);
    }

    public void stopEmitting() {
        ViewGroup parent = (ViewGroup) particle.getParent();
        if (parent != null) {
            parent.removeView(particle);
        }
    }
}
