package fr.briritia.omegaarsenal.client.vfx;

/**
 * Base avec âge et temps différé. Le temps courant est interpolé entre les ticks
 * via tickDelta.
 */
public abstract class TimedVfx implements Vfx {

    protected final int lifetime;
    protected int age;
    protected int delay;

    protected TimedVfx(int lifetime) {
        this.lifetime = Math.max(1, lifetime);
    }

    @SuppressWarnings("unchecked")
    public <T extends TimedVfx> T delayed(int ticks) {
        this.delay = ticks;
        return (T) this;
    }

    @Override
    public boolean tick() {
        // While delayed, age stays put, onTick is not called and the effect is kept alive.
        if (delay > 0) {
            delay--;
            return true;
        }
        age++;
        onTick();
        return age < lifetime;
    }

    protected void onTick() {
    }

    /** Temps écoulé interpolé (en ticks) ; négatif si encore en attente. */
    protected float time(float tickDelta) {
        // Capped at lifetime, so age + tickDelta never reads past the end.
        return delay > 0 ? -1f : Math.min(lifetime, age + tickDelta);
    }

    /** Progression linéaire 0..1 ; négative si encore en attente. */
    protected float progress(float tickDelta) {
        float time = time(tickDelta);
        return time < 0 ? -1f : time / lifetime;
    }
}
