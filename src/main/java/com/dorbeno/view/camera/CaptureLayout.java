/*
 * Builds its children in code and stacks them in this FrameLayout. The capture button and the next
 * button sit in the centre, retake at the start edge, finish at the end edge, plus two icon views
 * and a hint at the top. Events from the capture button pass on to the listener set by
 * setCaptureLisenter, and the retake, next and finish buttons report to the TypeListener.
 * resetCaptureLayout and startTypeBtnAnimator switch between the shooting controls and the
 * after-capture controls. Once the capture button is hidden, setIsShowAllView adds or removes the
 * next button. Listeners can be set at any time, because every click checks for null when it
 * fires.
 */
package com.dorbeno.view.camera;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbeno.securitycheck.R;
import com.dorbeno.view.camera.widget.CaptureButton;
import com.dorbeno.view.camera.widget.TypeButton;

/**
 * The bar under the preview. While shooting it shows the capture button with the left (back)
 * and right (flash) icons and a hint; after a capture it shows retake, next and finish buttons
 * instead.
 */
public class CaptureLayout extends FrameLayout {
    /**
     * After a capture: finishing is offered, no further shot.
     */
    public static final int VIEW_FINISH_ALL = 1;
    /**
     * After a capture: another shot is offered too.
     */
    public static final int VIEW_NEXT = 2;

    /**
     * The centred capture button, hidden whenever the after-capture buttons are shown.
     */
    private CaptureButton btnCapture;
    private TypeButton btnCancel;
    private TypeButton btnNext;
    private TypeButton btnConfirm;
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView txtTip;

    /**
     * Drawable ids from setIconSrc and setRightIconSrc. Zero means no icon, and setIconVisiable
     * then keeps that view hidden.
     */
    private int iconLeft;
    private int iconRight;
    /**
     * Side of the capture and type buttons in px, 76 dp.
     */
    private int buttonSize;
    /**
     * Inset of retake and finish from the edges, half the icon margin, so 18 dp.
     */
    private int typeMargin;

    /**
     * Outside listeners; each may be null, and every forwarder checks before it calls.
     */
    private CaptureButton.CaptureListener captureListener;
    private TypeButton.TypeListener typeListener;
    private CaptureButton.ClickListener leftClickListener;
    private CaptureButton.ClickListener rightClickListener;

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Converts dp to px and truncates: 76 dp at density 2.625 is 199.5, which becomes 199 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initView() {
        buttonSize = dp(76);
        int iconSize = dp(36);
        int margin = dp(36);
        // startTypeBtnAnimator uses the same value, so the slide ends exactly where retake and
        // finish are laid out.
        typeMargin = margin / 2;

        btnCapture = new CaptureButton(getContext(), buttonSize);
        LayoutParams captureParams = new LayoutParams(buttonSize, buttonSize, Gravity.CENTER);
        btnCapture.setLayoutParams(captureParams);
        // Wraps the outer listener, so setCaptureLisenter can be called after construction, and
        // recordEnd can switch the buttons before it passes the event on.
        btnCapture.setCaptureListener(new CaptureButton.CaptureListener() {
            @Override
            public void takePictures() {
                if (captureListener != null) {
                    captureListener.takePictures();
                }
            }

            @Override
            public void recordShort(long time) {
                if (captureListener != null) {
                    captureListener.recordShort(time);
                }
            }

            @Override
            public void recordStart() {
                if (captureListener != null) {
                    captureListener.recordStart();
                }
            }

            @Override
            public void recordEnd(long time) {
                // A finished recording is reviewed like a picture: retake or finish.
                startTypeBtnAnimator();
                if (captureListener != null) {
                    captureListener.recordEnd(time);
                }
            }

            @Override
            public void recordError() {
                if (captureListener != null) {
                    captureListener.recordError();
                }
            }
        });

        btnCancel = new TypeButton(getContext(), TypeButton.TYPE_CANCEL, buttonSize, getContext().getString(R.string.camera_retake));
        btnCancel.setLayoutParams(new LayoutParams(buttonSize, buttonSize, Gravity.START | Gravity.CENTER_VERTICAL));
        ((LayoutParams) btnCancel.getLayoutParams()).setMarginStart(typeMargin);
        // Retake and next both call cancel; their type constant tells them apart.
        btnCancel.setOnClickListener(v -> {
            if (typeListener != null) {
                typeListener.cancel(TypeButton.TYPE_CANCEL);
            }
        });

        btnNext = new TypeButton(getContext(), TypeButton.TYPE_NEXT, buttonSize, getContext().getString(R.string.camera_next));
        btnNext.setLayoutParams(new LayoutParams(buttonSize, buttonSize, Gravity.CENTER));
        btnNext.setOnClickListener(v -> {
            if (typeListener != null) {
                typeListener.cancel(TypeButton.TYPE_NEXT);
            }
        });

        // Starts with a count of 0; setfinishCount rewrites the label later.
        btnConfirm = new TypeButton(getContext(), TypeButton.TYPE_CONFIRM, buttonSize, getContext().getString(R.string.camera_finish, 0));
        btnConfirm.setLayoutParams(new LayoutParams(buttonSize, buttonSize, Gravity.END | Gravity.CENTER_VERTICAL));
        ((LayoutParams) btnConfirm.getLayoutParams()).setMarginEnd(typeMargin);
        btnConfirm.setOnClickListener(v -> {
            if (typeListener != null) {
                typeListener.confirm();
            }
        });

        ivLeft = new ImageView(getContext());
        LayoutParams leftParams = new LayoutParams(iconSize, iconSize, Gravity.START | Gravity.CENTER_VERTICAL);
        leftParams.setMarginStart(margin);
        ivLeft.setLayoutParams(leftParams);
        ivLeft.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });

        ivRight = new ImageView(getContext());
        LayoutParams rightParams = new LayoutParams(iconSize, iconSize, Gravity.END | Gravity.CENTER_VERTICAL);
        rightParams.setMarginEnd(margin);
        ivRight.setLayoutParams(rightParams);
        ivRight.setOnClickListener(v -> {
            if (rightClickListener != null) {
                rightClickListener.onClick();
            }
        });

        txtTip = new TextView(getContext());
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        txtTip.setLayoutParams(tipParams);
        txtTip.setTextColor(Color.WHITE);
        // Default hint, the same one the else branch of setButtonFeatures sets.
        txtTip.setText(R.string.camera_tip_both);

        // The order of addView is the drawing order, so the hint, added last, is drawn over
        // anything it overlaps.
        addView(btnCapture);
        addView(btnCancel);
        addView(btnNext);
        addView(btnConfirm);
        addView(ivLeft);
        addView(ivRight);
        addView(txtTip);
        // Hides the after-capture buttons, and the icons too, since no drawables are set yet.
        resetCaptureLayout();
    }

    /**
     * Back to shooting: capture button and icons shown, the after-capture buttons hidden.
     */
    public void resetCaptureLayout() {
        btnCapture.resetState();
        btnCapture.setVisibility(VISIBLE);
        btnCancel.setVisibility(GONE);
        btnNext.setVisibility(GONE);
        btnConfirm.setVisibility(GONE);
        // Clears any offset left over from an interrupted slide, so the next slide starts from the
        // laid-out places.
        btnCancel.setTranslationX(0);
        btnConfirm.setTranslationX(0);
        setIconVisiable(VISIBLE);
    }

    /**
     * Hides the hint text.
     */
    public void startAlphaAnimation() {
        // Fades from the current alpha, so a second call during a fade does not jump back to full.
        ObjectAnimator.ofFloat(txtTip, "alpha", txtTip.getAlpha(), 0f).setDuration(500).start();
    }

    /**
     * Swaps the capture button and icons for retake and finish, sliding out from the middle.
     */
    public void startTypeBtnAnimator() {
        // The next button is not touched here; setIsShowAllView decides whether it shows.
        btnCapture.setVisibility(GONE);
        ivLeft.setVisibility(GONE);
        ivRight.setVisibility(GONE);
        btnCancel.setVisibility(VISIBLE);
        btnConfirm.setVisibility(VISIBLE);
        // The distance from the centre to each button's laid-out place. With width 1080, button
        // 200 and margin 50, the shift is (1080 - 200) / 2 - 50 = 390. Retake starts 390 px to the
        // right and finish 390 px to the left, both at the centre, and they slide to 0.
        float shift = (getWidth() - buttonSize) / 2f - typeMargin;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(btnCancel, "translationX", shift, 0),
                ObjectAnimator.ofFloat(btnConfirm, "translationX", -shift, 0));
        set.setDuration(200);
        set.start();
    }

    /**
     * count is the number of pictures kept so far, shown on the finish button.
     */
    public void setfinishCount(int count) {
        // camera_finish is a format string, and count fills its argument.
        btnConfirm.setText(getContext().getString(R.string.camera_finish, count));
    }

    /**
     * VIEW_NEXT adds the next-shot button, VIEW_FINISH_ALL takes it away; the capture button
     * stays hidden either way.
     */
    public void setIsShowAllView(int view) {
        // Also hides the capture button when this is called before startTypeBtnAnimator.
        btnCapture.setVisibility(GONE);
        btnNext.setVisibility(view == VIEW_NEXT ? VISIBLE : GONE);
    }

    /**
     * Shows text in place of the hint for a moment.
     */
    public void setTextWithAnimation(String text) {
        txtTip.setText(text);
        // Key frames 0, 1, 1, 1, 0 over 2500 ms: it fades in during about 625 ms, holds for about
        // 1250 ms and fades out in the last 625 ms, ending hidden.
        ObjectAnimator animator = ObjectAnimator.ofFloat(txtTip, "alpha", 0f, 1f, 1f, 1f, 0f);
        animator.setDuration(2500);
        animator.start();
    }

    /**
     * Visibility of the left and right icons; one without a drawable stays hidden.
     */
    public void setIconVisiable(int visibility) {
        // Example: with iconLeft 0, setIconVisiable(VISIBLE) still leaves the left view gone.
        ivLeft.setVisibility(iconLeft != 0 ? visibility : GONE);
        ivRight.setVisibility(iconRight != 0 ? visibility : GONE);
    }

    public void setIconSrc(int iconLeft, int iconRight) {
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        if (iconLeft != 0) {
            ivLeft.setImageResource(iconLeft);
        }
        if (iconRight != 0) {
            ivRight.setImageResource(iconRight);
        }
        // The icons follow the capture button: they show while shooting and stay hidden once the
        // after-capture buttons are up.
        setIconVisiable(btnCapture.getVisibility());
    }

    public void setRightIconSrc(int iconRight) {
        this.iconRight = iconRight;
        // Visibility is not changed here, so a right icon that was hidden for lack of a drawable
        // stays hidden until setIconVisiable runs.
        ivRight.setImageResource(iconRight);
    }

    /**
     * state is one of CustomCameraView.BUTTON_STATE_*; the hint follows it.
     */
    public void setButtonFeatures(int state) {
        // The button gets the state first, and the hint then names what that state allows.
        btnCapture.setButtonFeatures(state);
        if (state == CustomCameraView.BUTTON_STATE_ONLY_CAPTURE) {
            txtTip.setText(R.string.camera_tip_capture);
        } else if (state == CustomCameraView.BUTTON_STATE_ONLY_RECORDER) {
            txtTip.setText(R.string.camera_tip_record);
        } else {
            txtTip.setText(R.string.camera_tip_both);
        }
    }

    /**
     * Longest recording in ms.
     */
    public void setDuration(int duration) {
        // Passed to the capture button; this layout keeps no copy.
        btnCapture.setDuration(duration);
    }

    /**
     * Replaces any earlier listener; the wrapper built in initView reads this field on each event.
     */
    public void setCaptureLisenter(CaptureButton.CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public void setTypeLisenter(TypeButton.TypeListener typeListener) {
        this.typeListener = typeListener;
    }

    public void setLeftClickListener(CaptureButton.ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(CaptureButton.ClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }
}
