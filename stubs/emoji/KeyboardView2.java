/* Stand-in for the emoji popup library the app was built with (not served): a small popup with a grid of emoji and a backspace key. */
package emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/** The emoji popup shown at the bottom of the root view: the emoji grid and a backspace key. */
public class KeyboardView2 extends PopupWindow {

    public interface OnKeyClickListener {
        void onBackspaceClick(View v);
    }

    public interface OnPopupStateListener {
        void onPopupIndexChanged(int index);

        void onPopupDismissed();
    }

    private final View root;
    private final EmojiGridView grid;
    private OnKeyClickListener keyListener;
    private OnPopupStateListener stateListener;

    public KeyboardView2(View root, Context context) {
        super(context);
        this.root = root;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFECEFF1);
        Button backspace = new Button(context);
        backspace.setText("\u232B");
        backspace.setOnClickListener(v -> {
            if (keyListener != null) {
                keyListener.onBackspaceClick(v);
            }
        });
        grid = new EmojiGridView(context);
        layout.addView(backspace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        layout.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        setOnDismissListener(() -> {
            if (stateListener != null) {
                stateListener.onPopupDismissed();
            }
        });
    }

    public void updateSize() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) (250 * root.getResources().getDisplayMetrics().density));
    }

    public void showPopup() {
        if (!isShowing()) {
            showAtLocation(root, Gravity.BOTTOM, 0, 0);
            if (stateListener != null) {
                stateListener.onPopupIndexChanged(getHeight());
            }
        }
    }

    public void setCandidateListener(EmojiGridView.CandidatePanelListener listener) {
        grid.setCandidateListener(listener);
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        keyListener = listener;
    }

    public void setOnPopupStateListener(OnPopupStateListener listener) {
        stateListener = listener;
    }

    public void prepare() {
        updateSize();
    }

    public void setUp() {
        updateSize();
        showPopup();
    }

    public void initLayout() {
        showPopup();
    }

    public void setCommitListener(EmojiGridView.CandidatePanelListener listener) {
        setCandidateListener(listener);
    }

    public void setOnEmojiClickListener(EmojiGridView.CandidatePanelListener listener) {
        setCandidateListener(listener);
    }

    public void setOnBackspaceListener(OnKeyClickListener listener) {
        setOnKeyClickListener(listener);
    }

    public void setOnPopupListener(OnPopupStateListener listener) {
        setOnPopupStateListener(listener);
    }
}
