/* Stand-in for the emoji popup library the app was built with (not served): a small popup with a grid of emoji and a backspace key. */
package emoji;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import model.Suggestion;

/** The grid of emoji; a tap hands the emoji to the candidate listener. */
public class EmojiGridView extends GridView {

    public interface CandidatePanelListener {
        void onCandidateSelected(Suggestion suggestion);
    }

    public interface OnItemClickListener {
        void onItemClick(Suggestion item);
    }

    private CandidatePanelListener listener;

    public EmojiGridView(Context context) {
        super(context);
        List<String> emoji = new ArrayList<>();
        for (int code = 0x1F600; code < 0x1F620; code++) {
            emoji.add(new String(Character.toChars(code)));
        }
        setNumColumns(8);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emoji));
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onCandidateSelected(new Suggestion(emoji.get(position)));
            }
        });
    }

    public void setCandidateListener(CandidatePanelListener listener) {
        this.listener = listener;
    }
}
