/*
 * Renders image thumbnails in a grid and handles taps in two modes. In single mode, a tap reports
 * the picture and its position to the listener. In multi mode, a tap toggles the image's path in a
 * selection list capped at maxSize, reports the whole list, then redraws every row so the check
 * marks match. Selection is tracked by file path, and the list passed to setMultiMode is used and
 * changed in place.
 */
package com.peltario.paizhaoquzioff.ui.activity.selectimage;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final int TYPE_PICTURE = 2;

  private List<LocalMedia> images = new ArrayList<>();
  /**
   * Paths of the selected images. A tap never adds a duplicate, because a path already present is
   * removed instead.
   */
  private ArrayList<String> selectImages = new ArrayList<>();
  private Context context;
  public boolean multiMode;
  /**
   * Upper bound on selections; it is 9 until setMultiMode sets another value.
   */
  private int maxSize = 9;
  private int width;
  private OnImageClickListener imageSelectChangedListener;

  public ImageListAdapter(Context context) {
    this.context = context;
    // Thumbnail side is a third of the screen width less 12dp. For example, on a 1080px screen
    // where 12dp is 36px, this gives 360 - 36 = 324px.
    width = ScreenUtils.getScreenWidth(context) / 3 - ScreenUtils.dip2px(context, 12);
  }

  public void setMultiMode(boolean multiMode, int maxSize, ArrayList<String> images) {
    this.multiMode = multiMode;
    this.maxSize = maxSize;
    // A null list keeps the current selection, which starts empty.
    if(images != null){
      selectImages = images;
    }
  }

  public void bindImages(List<LocalMedia> images) {
    this.images = images;
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_select_fragment, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    final LocalMedia image = images.get(position);
    Glide.with(context)
        .load(new File(image.getPath()))
        .thumbnail(0.5f)
        .placeholder(R.drawable.image_placeholder)
        .centerCrop()
        .dontAnimate()
        .into(viewHolder.picture);
    // Selection state is captured at bind time. After every toggle, the click handler relies on
    // notifyDataSetChanged to rebind rows and refresh this value.
    final boolean check = selectImages.contains(image.getPath());

    viewHolder.check.setVisibility(multiMode ? View.VISIBLE : View.GONE);
    viewHolder.check.setBackgroundResource(check ? R.drawable.album_selecter : R.drawable.album_normal);
    // The overlay tint is applied to every picture, selected or not.
    viewHolder.picture.setColorFilter(context.getResources().getColor(R.color.image_overlay), PorterDuff.Mode.SRC_ATOP);

    viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(multiMode){
          if(check){
            selectImages.remove(image.getPath());
          }else{
            // Example with maxSize 9: with 9 already selected, 9 + 1 > 9, so a toast shows the
            // limit and nothing changes; with 8 selected, the ninth path is added.
            if(selectImages.size() + 1 > maxSize){
              PZToast.makeText(context, "当前最多可选" + maxSize + "张图片", R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
              return;
            }
            selectImages.add(image.getPath());
          }
          // The listener must be set before any tap, because it is called without a null check.
          // The same list object is passed each time.
          imageSelectChangedListener.onMultiClick(selectImages);
          notifyDataSetChanged();
        }else{
          imageSelectChangedListener.onPictureClick(image, position);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return images != null ? images.size() : 0;
  }

  public void setOnImageClickListener(OnImageClickListener imageSelectChangedListener){
    this.imageSelectChangedListener = imageSelectChangedListener;
  }

  public interface OnImageClickListener{
    void onPictureClick(LocalMedia picture, int position);
    void onMultiClick(ArrayList<String> selectedImages);
  }

  @Override
  public int getItemViewType(int position) {
    // There is only one view type, so every row uses the same holder.
    return TYPE_PICTURE;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    View contentView;
    ImageView picture;
    View check;

    public ViewHolder(View contentView) {
      super(contentView);
      this.contentView = contentView;
      picture = contentView.findViewById(R.id.picture);
      check = contentView.findViewById(R.id.check);
      // Square thumbnail, three per row
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
      picture.setLayoutParams(params);
    }
  }
}
