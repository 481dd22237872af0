/*
 * Adapter whose list and selection are static, so other code can read the chosen emote without
 * holding the adapter. The constructor publishes items and instance. A tap records selectedIndex
 * and the platform, then calls PUBGActivity.showInterstitialAd, and getVideoPath reads the
 * selection back.
 */
package app.emote.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.pubg.activity.PUBGActivity;

import app.emote.core.util.AdUtils;
import app.emote.model.Emote;

import java.util.ArrayList;

/**
 * Grid of PUBG emotes. A tap selects the emote and lets PUBGActivity show its interstitial, after
 * which the player opens on the selected emote.
 */
public class EmoteRegistry extends RecyclerView.Adapter<EmoteRegistry.EmoteViewHolder> {

    /**
     * Each new adapter replaces these, so the latest adapter's list and selection win.
     */
    public static ArrayList<Emote> items;
    public static int selectedIndex;
    public static EmoteRegistry instance;

    public Activity activity;

    public EmoteRegistry(Activity activity, ArrayList<Emote> emotes) {
        this.activity = activity;
        items = emotes;
        instance = this;
    }

    /**
     * Needs items set and selectedIndex in range; it returns the selected emote's imageUrl.
     */
    public String getVideoPath() {
        return items.get(selectedIndex).getImageUrl();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(EmoteViewHolder holder, final int position) {
        Glide.with(activity).load(items.get(position).getThumbUrl()).into(holder.thumb);
        holder.nameView.setText(items.get(position).getName());
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this cell was bound.
                selectedIndex = position;
                AdUtils.platform = "PUBG";
                ((PUBGActivity) activity).showInterstitialAd();
            }
        });
    }

    @Override
    public EmoteViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new EmoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false));
    }

    public class EmoteViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public TextView nameView;

        public EmoteViewHolder(View v) {
            super(v);
            thumb = v.findViewById(R.id.ivEmoteThumb);
            nameView = v.findViewById(R.id.tvEmotenm);
        }
    }
}
