/*
 * Shows a loaded resource in an ImageView and keeps the animation state that goes with it. The
 * animatable field is the shared state: setResourceAndStart sets it when the resource is
 * Animatable and starts it, or clears it otherwise, and startAnimation and stopAnimation act only
 * on that field. The start, fail and clear callbacks each reset the shown resource to null through
 * updateResource before they show the given placeholder drawable.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class AnimatableImageTarget extends ImageViewTarget implements ResourceCallback.Listener {
    /**
     * Null whenever the current resource is not Animatable, which makes startAnimation and
     * stopAnimation do nothing.
     */
    public Animatable animatable;

    public AnimatableImageTarget(ImageView view) {
        super(view);
    }

    public abstract void setResource(Object resource);

    @Override
    public void startAnimation() {
        Animatable animatable = this.animatable;
        if(animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onResourceReady(Object resource, ResourceCallback callback) {
        // With no callback, or when onReady returns false, the resource goes through setResource
        // and its animation starts; when onReady returns true only the animation state is updated
        // and setResource is not called.
        if(callback == null || !callback.onReady(resource, this)) {
            updateResource(resource);
        } else {
            setResourceAndStart(resource);
        }
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // updateResource(null) calls setResource(null) and clears animatable, because null is not
        // Animatable, before the error drawable is shown.
        updateResource(null);
        setDrawable(drawable);
    }

    @Override
    public void stopAnimation() {
        Animatable animatable = this.animatable;
        if(animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        updateResource(null);
        setDrawable(drawable);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
        Animatable animatable;
        // Stop first, because updateResource(null) below drops the only reference and the
        // animation could no longer be stopped through this target.
        if(this.animatable != null) {
            animatable = this.animatable;
            animatable.stop();
        }
        updateResource(null);
        setDrawable(drawable);
    }

    public final void setResourceAndStart(Object resource) {
        // Null and any other non-Animatable resource clear the field, so a stale animation is
        // never restarted later.
        if(resource instanceof Animatable) {
            Animatable animatable = (Animatable) resource;
            this.animatable = animatable;
            animatable.start();
        } else {
            this.animatable = null;
        }
    }

    public void setDrawable(Drawable drawable) {
        ((ImageView)view).setImageDrawable(drawable);
    }

    public final void updateResource(Object resource) {
        // setResource runs before the animation starts, so the resource is already in place when
        // start() is called.
        setResource(resource);
        setResourceAndStart(resource);
    }
}
