/*
 * A RecyclerView adapter that shows one Glide-loaded thumbnail per row from one list and a name
 * from a second list at the same position. Tapping a thumbnail sets AdUtils.platform and passes
 * the row position to the hosting EmoteThumbListActivity. The thumbnail list is static, so each
 * new adapter replaces it for every existing instance.
 */
package app.emote.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.activity.EmoteThumbListActivity;

import app.emote.core.util.AdUtils;
import app.emote.model.EmoteItem;

import java.util.ArrayList;

public class EmoteThumbAdapter extends RecyclerView.Adapter<EmoteThumbAdapter.EmoteThumbViewHolder> {

    /**
     * Static: the constructor's assignment replaces this list for all adapters, and getItemCount
     * reads only this list.
     */
    public static ArrayList<EmoteItem> emotes;
    /**
     * This list must be at least as long as emotes, because binding indexes both lists with the
     * same position.
     */
    public ArrayList<EmoteItem> names;
    public Activity activity;


    public EmoteThumbAdapter(Activity activity, ArrayList<EmoteItem> emotes,
                             ArrayList<EmoteItem> rawImages, ArrayList<EmoteItem> names) {

        this.activity = activity;
        this.emotes = emotes;
        this.names = names;


    }

    @Override
    public int getItemCount() {
        return emotes.size();
    }

    @Override
    public void onBindViewHolder(final EmoteThumbViewHolder holder, final int position) {

        Glide
                .with(activity)
                .load(emotes.get(position).getThumb())
                .into(holder.thumb);

        holder.nameView.setText(names.get(position).getName());


        // The position captured here is the one at bind time.
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Assigned before the activity callback, so the value is already set while
                // onVideoSelected runs.
                AdUtils.platform = "FFIRE";
                ((EmoteThumbListActivity) activity).onVideoSelected(position);
            }
        });


    }

    @Override
    public EmoteThumbViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false);
        return new EmoteThumbViewHolder(v);
    }


    public class EmoteThumbViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public TextView nameView;

        public EmoteThumbViewHolder(View v) {
            super(v);
            thumb = v.findViewById(R.id.ivEmoteThumb);
            nameView = v.findViewById(R.id.tvEmotenm);


        }
    }
}
