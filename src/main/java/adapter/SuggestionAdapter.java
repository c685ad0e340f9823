/*
 * Binds each string of a list the caller owns to a TextView built in code, and passes taps to a
 * listener with the tapped view and the row's position at tap time. The list is held by reference
 * and never copied, so a caller changes it in place and then calls refresh to redraw every row.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The suggestion strip: one text per word; a tap reports the word's position. */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.Holder> {

    public interface OnSuggestionClickListener {
        void onSuggestionClick(View view, int position);
    }

    private final Context context;
    private final List<String> words;
    private final OnSuggestionClickListener listener;

    public SuggestionAdapter(Context context, List<String> words, OnSuggestionClickListener listener) {
        this.context = context;
        this.words = words;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Padding is in raw pixels, 24 at the sides and 8 above and below, and is not scaled by
        // density. setTextSize with one argument takes sp, so 18 does scale with the font setting.
        view.setPadding(24, 8, 24, 8);
        view.setTextSize(18);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(words.get(position));
        // The position is read when the tap happens, not captured from the bind's position
        // argument, so it stays right after rows move. If the row was removed before the click
        // runs, it is NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> listener.onSuggestionClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return words == null ? 0 : words.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
