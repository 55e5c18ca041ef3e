/* Stand-in for Leonids' ParticleSystem (com.plattysoft.leonids:LeonidsLib), which no registry serves:
 * emit(...) puts a view over the activity's decor view that, for the emitting time, emits the
 * drawable as particles from (x, y) at the given rate; each particle starts with a random speed
 * (px/ms) and angle (degrees) from the ranges, is pushed by the constant acceleration (px/ms², at
 * the angle given to setAcceleration), turns at the rotation speed (degrees/s) and lives ttl ms.
 * The view removes itself when the last particle is gone. */
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long ttl;
    private final Random random = new Random();
    private float speedMin, speedMax;
    private int angleMin, angleMax;
    private float rotationSpeed;
    private float acceleration;
    private int accelerationAngle;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = ContextCompat.getDrawable(activity, drawableResId);
        this.ttl = timeToLive;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = minAngle;
        this.angleMax = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    public void emit(int emitterX, int emitterY, int particlesPerSecond, int emittingTime) {
        // The overlay goes on the decor view here, whereas Leonids, given no parent view, draws
        // its particles in the activity's android.R.id.content view.
        final ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        final Overlay overlay = new Overlay(activity, emitterX, emitterY, particlesPerSecond, emittingTime);
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) (emittingTime + ttl));
        animator.setDuration(emittingTime + ttl);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> overlay.step((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(overlay);
            }
        });
        animator.start();
    }

    private static final class Particle {
        long born;
        float x0, y0, vx, vy, ax, ay, rotation, x, y;
    }

    private final class Overlay extends View {
        private final List<Particle> particles = new ArrayList<>();
        private final int x, y, perSecond, emittingTime;
        private int emitted;

        Overlay(Context context, int x, int y, int perSecond, int emittingTime) {
            super(context);
            this.x = x;
            this.y = y;
            this.perSecond = perSecond;
            this.emittingTime = emittingTime;
        }

        void step(long now) {
            // Emit the particles due by now (the first one at once).
            long due = Math.min(now, emittingTime) * perSecond / 1000 + 1;
            while (emitted < due && now <= emittingTime) {
                emitted++;
                if (particles.size() < maxParticles) {
                    particles.add(newParticle(now));
                }
            }
            Iterator<Particle> it = particles.iterator();
            while (it.hasNext()) {
                Particle p = it.next();
                float t = now - p.born;
                if (t > ttl) {
                    it.remove();
                    continue;
                }
                p.x = p.x0 + p.vx * t + p.ax * t * t / 2;
                p.y = p.y0 + p.vy * t + p.ay * t * t / 2;
                p.rotation = rotationSpeed * t / 1000f;
            }
            invalidate();
        }

        private Particle newParticle(long now) {
            Particle p = new Particle();
            p.born = now;
            p.x0 = x;
            p.y0 = y;
            float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
            double angle = Math.toRadians(angleMin + random.nextInt(Math.max(0, angleMax - angleMin) + 1));
            p.vx = (float) (speed * Math.cos(angle));
            p.vy = (float) (speed * Math.sin(angle));
            double accAngle = Math.toRadians(accelerationAngle);
            p.ax = (float) (acceleration * Math.cos(accAngle));
            p.ay = (float) (acceleration * Math.sin(accAngle));
            p.x = x;
            p.y = y;
            return p;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (drawable == null) {
                return;
            }
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 16;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 16;
            drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
            for (Particle p : particles) {
                canvas.save();
                canvas.translate(p.x, p.y);
                canvas.rotate(p.rotation);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
