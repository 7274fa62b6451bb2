/*
 * Shows media folders as a two-column list of cards. Each card has a rounded square cover loaded
 * from the folder's first image and a caption with the folder's name and image count. A caller
 * supplies the folders through bindFolder, which replaces the backing list and redraws every row.
 * A tap on a card reads the folder back from the view's tag and passes its name and image list to
 * the registered listener, if there is one.
 */
package com.peltario.paizhaoquzioff.ui.activity.selectimage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.Glide;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.utils.CornersTransform;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageFolderAdapter extends RecyclerView.Adapter<ImageFolderAdapter.ViewHolder> {
  private List<LocalMediaFolder> folders = new ArrayList<>();
  private Context context;
  private OnItemClickListener onItemClickListener;
  private int width;

  ImageFolderAdapter(Context context) {
    this.context = context;
    // Cover side in pixels is half the screen width less 14dp. For example, on a 1080px-wide
    // screen where dip2px turns 14dp into 42px, each cover is 540 - 42 = 498px square.
    width = ScreenUtils.getScreenWidth(context) / 2 - ScreenUtils.dip2px(context, 14);
  }

  void bindFolder(List<LocalMediaFolder> folders) {
    // The given list itself is stored, not a copy. It must not be null, because getItemCount calls
    // size() on it directly.
    this.folders = folders;
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_folder_fragment, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    LocalMediaFolder folder = folders.get(position);
    // A file that fails to load shows the placeholder instead. The center crop runs before
    // CornersTransform, which receives 5dp converted to pixels.
    Glide.with(context).load(new File(folder.getFirstImagePath()))
        .error(R.mipmap.ic_placeholder)
        .transform(new BitmapTransformation[]{
            new CenterCrop(context),
            new CornersTransform(context, ScreenUtils.dip2px(context, 5))
        })
        .into(holder.firstImage);
    // For example, a folder named Camera whose getImageNum returns 12 is captioned "Camera (12)".
    holder.folderName.setText(String.format("%s (%s)", folder.getName(), folder.getImageNum()));

    // The tag is set on every bind, so the click handler reads the folder last bound to this
    // recycled view.
    holder.contentView.setTag(folder);
    holder.contentView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        LocalMediaFolder folder = (LocalMediaFolder) view.getTag();
        if(onItemClickListener != null){
          onItemClickListener.onItemClick(folder.getName(), folder.getImages());
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return folders.size();
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public interface OnItemClickListener{
    void onItemClick(String folderName, List<LocalMedia> images);
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    View contentView;
    ImageView firstImage;
    TextView folderName;

    /**
     * The cover size comes from the width computed in the adapter's constructor, so each holder is
     * sized once, when it is created.
     */
    public ViewHolder(View contentView){
      super(contentView);
      this.contentView = contentView;
      firstImage = contentView.findViewById(R.id.first_image);
      folderName = contentView.findViewById(R.id.folder_title);
      // Square cover image, two per row
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
      firstImage.setLayoutParams(params);
    }
  }
}
