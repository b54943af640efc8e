/*
 * Animation with no keyframes whose value always comes from the value callback, which gets the
 * stored object as both start and end value and the current progress for all three progress
 * arguments.
 */
package unnamed;

import java.util.Collections;

/**
 * Animation whose value comes only from its value callback, without keyframes.
 *
 */
public class ConstantValueAnimation extends KeyframeAnimation {
    public final Object value;

    public ConstantValueAnimation(ValueCallback hq) {
        this(hq, /*obj=*/null);
    }

    public ConstantValueAnimation(ValueCallback hq, Object obj) {
        super(Collections.emptyList());

        setValueCallback(hq);
        this.value = obj;
    }

    @Override
    public void notifyListeners() {
        // Skips notification when no callback is set, because getValue dereferences it.
        if (valueCallback != null) super.notifyListeners();
    }

    @Override
    public void setProgress(float frame) {
        // Stores the frame as given, with no clamping or keyframe mapping.
        progress = frame;
    }

    @Override
    public float getEndProgress() {
        return 1f;
    }

    @Override
    public Object getValue() {
        return valueCallback.resolveValue(0, 0, value, value, getProgress(), getProgress(), getProgress());
    }

    @Override
    public Object getValue(Keyframe frameInfo, float time) {
        return getValue();
    }
}
