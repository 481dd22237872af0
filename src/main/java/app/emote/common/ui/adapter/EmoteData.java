/*
 * Binds EmoteItem rows to thumbnail cells and routes each tap one of two ways. A pending video
 * goes to download, which copies it on a worker thread, then flags the item and redraws its cell
 * on the UI thread. A downloaded one fills the static selection fields, sets AdUtils.platform and
 * hands control to FNITEActivity. The activity passed in must therefore be an FNITEActivity.
 */
package app.emote.common.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.fnite.activity.FNITEActivity;

import app.emote.core.util.AdUtils;
import app.emote.model.EmoteItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Grid of FNITE videos. A tap on a video not yet downloaded downloads it; a tap on a downloaded
 * one selects it and lets FNITEActivity show its interstitial, after which the player opens.
 */
public class EmoteData extends RecyclerView.Adapter<EmoteData.VideoViewHolder> {

    /**
     * Static selection left for the screen that opens after the interstitial; videoPath and
     * filePath both get the item's local file path, and the values outlive this adapter.
     */
    public static String videoPath;
    public static String videoName;
    public static String filePath;

    public Activity activity;
    public ArrayList<EmoteItem> videos;

    public EmoteData(Activity activity, ArrayList<EmoteItem> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        final EmoteItem item = videos.get(position);
        Glide.with(activity).load(item.getThumbUrl()).into(holder.thumb);
        holder.nameView.setText(item.getVideoName());
        // The download icon shows only for items not yet on disk; downloaded lives in memory and
        // starts false for parsed items.
        holder.downloadIcon.setVisibility(item.isDownloaded() ? View.GONE : View.VISIBLE);
        // The listener captures item and position from this bind; notifyItemChanged after a
        // download rebinds the cell and replaces it.
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isDownloaded()) {
                    videoPath = item.getFilePath();
                    videoName = item.getVideoName();
                    filePath = item.getFilePath();
                    AdUtils.platform = "FNITE";
                    ((FNITEActivity) activity).showInterstitialAd();
                } else {
                    download(item, position);
                }
            }
        });
    }

    private void download(final EmoteItem item, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getFilePath places the file under the app's external Downloads folder, and
                // mkdirs creates that folder when it is missing.
                File file = new File(item.getFilePath());
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(item.getVideoUrl()).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buff = new byte[8192];
                    int read;
                    // read returns -1 at end of stream, which ends the loop; only the bytes
                    // actually read are written.
                    while ((read = in.read(buff)) > 0) {
                        out.write(buff, 0, read);
                    }
                } catch (IOException e) {
                    Log.e("TAG_Emotes", "EmoteData download failed: " + item.getVideoUrl(), e);
                    // The partial file is deleted and downloaded stays false, so the next tap
                    // starts the download again.
                    file.delete();
                    return;
                }
                // The item flag and the adapter notification change on the UI thread, where
                // RecyclerView requires adapter updates.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        item.setDownloaded(true);
                        notifyItemChanged(position);
                    }
                });
            }
        }).start();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false));
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public ImageView downloadIcon;
        public TextView nameView;

        public VideoViewHolder(View v) {
            super(v);
            thumb = v.findViewById(R.id.ivEmoteThumb);
            downloadIcon = v.findViewById(R.id.ivDownload);
            nameView = v.findViewById(R.id.tvEmotenm);
        }
    }
}
