/*
 * A RecyclerView adapter for saved videos, held in a static list. Each row shows a Glide thumbnail
 * of the file path and the entry name with ".mp4" added. Tapping the thumbnail or the play button
 * passes the row position to MyCreationActivity. The share icon sends the file through a chooser.
 * The delete icon asks for confirmation, then removes the entry from the list, deletes the file,
 * and rebinds every row. The context must be a MyCreationActivity, or the tap casts fail.
 */
package app.emote.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.activity.MyCreationActivity;

import app.emote.core.util.AdUtils;
import app.emote.model.VideoItem;

import java.io.File;
import java.util.ArrayList;

public class PublishedVideoAdapter extends RecyclerView.Adapter<PublishedVideoAdapter.PublishedVideoViewHolder>{

    public Context context;

    /**
     * Static and shared: the constructor replaces it for all instances, and deletions remove
     * entries from it directly.
     */
    public static ArrayList<VideoItem> videos;

    public PublishedVideoAdapter(Context context, ArrayList<VideoItem> newVideos) {
        this.videos = newVideos;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(PublishedVideoViewHolder holder, final int position) {

       // Glide loads a preview frame straight from the local video path.
       Glide.with(context)
                .load(videos.get(position).path)
                .into(holder.getThumb());

        holder.getTitle().setText(videos.get(position).name+".mp4");


        holder.getThumb().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MyCreationActivity)getContext()).onVideoSelected(position);
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MyCreationActivity)getContext()).onVideoSelected(position);
            }
        });


        holder.getShareIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = new File(videos.get(position).path);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT,videos.get(position).name);
                share.putExtra(Intent.EXTRA_TITLE,videos.get(position).name);

                Uri videoURI;

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                    videoURI = Uri.fromFile(file);
                else
                    videoURI = FileProvider.getUriForFile(getContext(),getContext().getPackageName()+".provider", file);


                share.putExtra(Intent.EXTRA_STREAM,videoURI);
                share.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.app_name)+" Try it NOW! https://play.google.com/store/apps/details?id="
                        + getContext().getApplicationContext().getPackageName());
                // Extras are keyed, so this second EXTRA_TEXT replaces the one set just above, and
                // only this text is sent.
                share.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.app_name)+" Try it Now : https://play.google.com/store/apps/details?id="+getContext().getPackageName());
                getContext().startActivity(Intent.createChooser(share, "Share Video"));

            }
        });


        holder.getDeleteIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                AlertDialog.Builder builder =
                        new AlertDialog.Builder(getContext(), R.style.AppAlertDialog);
                builder.setTitle(R.string.delete_video_);
                // The name shown comes from the position captured when the row was bound.
                builder.setMessage(getContext().getString(R.string.are_you_sure_to_delete_) + videos.get(position).name+".mp4"+" ?");

                // Yes-button
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // remove returns the removed entry, so its path is read after the list has
                        // already shrunk.
                        File file = new File(videos.remove(position).path);
                        AdUtils.deleteFile(file);

                        // A full refresh rebinds every row so the click listeners capture the
                        // shifted positions. For example, after deleting row 1 of 3, the old row 2
                        // is rebound as position 1.
                        notifyDataSetChanged();
                    }
                });
                // No-button
                builder.setNegativeButton("Cancel", null);
                builder.show();
            }
        });

    }

    @Override
    public PublishedVideoViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        // Inflates with the adapter's stored context rather than the parent's.
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_published_video, parent, false);
        return new PublishedVideoViewHolder(v);
    }


    /**
     * playButton has no getter; onBindViewHolder reads the field directly.
     */
    public class PublishedVideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumb;
        private TextView title;
        private ImageView shareIcon;
        private ImageView deleteIcon;
        private ImageButton playButton;

        public PublishedVideoViewHolder(View v) {
            super(v);
            thumb = v.findViewById(R.id.list_item_video_thumb);
            title = v.findViewById(R.id.list_item_video_title);
            shareIcon = v.findViewById(R.id.ivShare);
            deleteIcon = v.findViewById(R.id.ivDelete);

            playButton = v.findViewById(R.id.timeline_play);
        }

        public ImageView getThumb() {
            return thumb;
        }

        public TextView getTitle() {
            return title;
        }

        public ImageView getShareIcon() {
            return shareIcon;
        }

        public ImageView getDeleteIcon() {
            return deleteIcon;
        }
    }
}
