/*
 * Applies button drawable and tint attributes from XML to a compound button, and re-applies a
 * stored tint list and mode to either the button drawable or a check-mark drawable.
 * loadFromAttributes picks the drawable from buttonCompat with android:button as fallback and
 * passes tints on through ButtonTints. The two apply methods share the tint fields and their two
 * flags, which no method here writes; each apply is skipped unless a drawable exists and at least
 * one flag is set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

public final class CompoundButtonTintHelper {

    /**
     * Cast to CompoundButton by loadFromAttributes and applyButtonTint, and to CheckMarkHost by
     * applyCheckMarkTint, so the view must match whichever methods are used.
     */
    public final TextView button;
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    /**
     * The flags decide which tint value is applied; a null tint list with its flag set is still
     * passed on to the drawable.
     */
    public boolean hasButtonTint = false;
    public boolean hasButtonTintMode = false;
    public boolean applied;

    public CompoundButtonTintHelper(TextView button) {
        this.button = button;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        CompoundButton button = (CompoundButton) this.button;
        // Attributes are read once and also handed to ViewStyling.apply before any drawable is
        // chosen.
        StyledAttributes typedA = StyledAttributes.obtain(button.getContext(), attrs, Styleable.CompoundButton,
                defStyleAttr);
        TypedArray a = (TypedArray) typedA.array;
        ViewStyling.apply(button, button.getContext(), Styleable.CompoundButton,
                attrs, a, defStyleAttr);
        try {
            // Prefer the compat button drawable; fall back to android:button when it is missing or fails to load.
            if (a.hasValue(Styleable.CompoundButton_buttonCompat)) {
                // A buttonCompat id of 0 or a NotFoundException from loading it both fall back to
                // android:button; a zero android:button id leaves the current drawable unchanged.
                int resourceId = a.getResourceId(Styleable.CompoundButton_buttonCompat, 0);
                if (resourceId != 0) {
                    try {
                        button.setButtonDrawable(DrawableLoader.load(button.getContext(), resourceId));
                    } catch (Resources.NotFoundException ignore) {
                        if (a.hasValue(Styleable.CompoundButton_android_button)) {
                            int id = a.getResourceId(Styleable.CompoundButton_android_button, 0);
                            if (id != 0) {
                                button.setButtonDrawable(DrawableLoader.load(button.getContext(), id));
                            }
                        }
                    }
                } else if (a.hasValue(Styleable.CompoundButton_android_button)) {
                    int id = a.getResourceId(Styleable.CompoundButton_android_button, 0);
                    if (id != 0) {
                        button.setButtonDrawable(DrawableLoader.load(button.getContext(), id));
                    }
                }
            } else if (a.hasValue(Styleable.CompoundButton_android_button)) {
                int id = a.getResourceId(Styleable.CompoundButton_android_button, 0);
                if (id != 0) {
                    button.setButtonDrawable(DrawableLoader.load(button.getContext(), id));
                }
            }
            // Tint values go straight to the button through ButtonTints; the fields of this helper
            // are not changed here.
            if (a.hasValue(Styleable.CompoundButton_buttonTint)) {
                ButtonTints.setButtonTintList(button,
                        typedA.getColorStateList(Styleable.CompoundButton_buttonTint));
            }
            if (a.hasValue(Styleable.CompoundButton_buttonTintMode)) {
                ButtonTints.setButtonTintMode(button,
                        PorterDuffParser.parse(a.getInt(Styleable.CompoundButton_buttonTintMode, -1), null));
            }
        } finally {
            // Recycling in finally releases the typed array even when loading a drawable throws
            // another exception.
            typedA.recycle();
        }
    }

    public void applyButtonTint() {
        CompoundButton button = (CompoundButton) this.button;
        // Requires a drawable and at least one flag; otherwise the button keeps its drawable
        // untouched.
        Drawable buttonDrawable = DrawableResolver.getButtonDrawable(button);
        if (buttonDrawable != null && (hasButtonTint || hasButtonTintMode)) {
            // mutate lets the tint change this drawable without also changing other drawables that
            // share its constant state.
            buttonDrawable = buttonDrawable.mutate();
            if (hasButtonTint) {
                DrawableTint.setTintList(buttonDrawable,
                        buttonTintList);
            }
            if (hasButtonTintMode) {
                DrawableTint.setTintMode(buttonDrawable,
                        buttonTintMode);
            }
            // Stateful drawables get the button's current state so a state-based tint list
            // resolves to the right color at once.
            if (buttonDrawable.isStateful()) {
                buttonDrawable.setState(button.getDrawableState());
            }
            // Setting the mutated drawable back makes the button use the tinted copy.
            button.setButtonDrawable(buttonDrawable);
        }
    }

    public void applyCheckMarkTint() {
        // Same steps as applyButtonTint, applied to the check-mark drawable of a CheckMarkHost.
        CheckMarkHost button = (CheckMarkHost) this.button;
        Drawable checkMarkDrawable = button.getCheckMarkDrawable();
        if (checkMarkDrawable != null
                && (hasButtonTint || hasButtonTintMode)) {
            checkMarkDrawable = checkMarkDrawable.mutate();
            if (hasButtonTint) {
                DrawableTint.setTintList(checkMarkDrawable,
                        buttonTintList);
            }
            if (hasButtonTintMode) {
                DrawableTint.setTintMode(checkMarkDrawable,
                        buttonTintMode);
            }
            if (checkMarkDrawable.isStateful()) {
                checkMarkDrawable.setState(button.getDrawableState());
            }
            button.setCheckMarkDrawable(checkMarkDrawable);
        }
    }
}
