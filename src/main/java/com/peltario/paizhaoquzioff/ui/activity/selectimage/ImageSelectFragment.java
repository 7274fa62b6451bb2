/*
 * Image grid of the selector, showing either all images or the single folder chosen in
 * ImageFolderFragment. Settings come from the fragment arguments: the launch extras when the
 * activity creates it, or those extras plus the folder keys when it is built by inst(). Without
 * the folder flag, it binds the cached all-images list at once if there is one, then rescans
 * through LocalMediaLoader. Via the Handler, it rebinds only when the scan's first folder holds a
 * different number of images than the cache. A single tap or the finish button ends the activity
 * with the chosen path or paths as its result, and back swaps in a new folder list.
 */
package com.peltario.paizhaoquzioff.ui.activity.selectimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.GlobalConstant;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectFragment extends Fragment {
  public static final String FOLDER_NAME = "folderName";
  private static final String FROM_FOLDER = "fromFolder";
  public static final String REQUEST_OUTPUT = "outputPath";
  public static final String MULTI_MODE = "multiMode";
  public static final String MULTI_MAX_SIZE = "multiMaxSize";
  public static final String MULTI_SELECTED_IMAGE = "multiSelectedImage";
  public static final String MULTI_RESULT_KEY = "multiResultKey";
  /**
   * onDestroyView clears this handler's queue, so a scan that finishes after the view is gone does
   * not reach the view.
   */
  private IHandler mHandler = new IHandler(this);
  private ImageListAdapter imageAdapter;
  /**
   * Selected paths: first read from the arguments, then replaced by the adapter's list on each
   * multi-mode toggle. It stays null until one of these sets it.
   */
  private ArrayList<String> listLocalMedia;
  private List<LocalMedia> allImageList;
  private RecyclerView recyclerView;
  private boolean isFromFolder;
  private TextView textView;
  private TextView cancelTextView;
  private TextView finish;
  private LinearLayout backLayout;
  private String mFolderName;
  private Activity mActivity;
  private boolean multiMode;
  private int maxSize;
  private int spanCount = 3;

  /**
   * Used from the folder list. The folder keys are set on top of the picker's launch extras, so
   * the album keeps the multi-mode settings.
   */
  public static ImageSelectFragment inst(String folderName, Bundle extras){
    ImageSelectFragment fragment = new ImageSelectFragment();
    // Copying the extras leaves the activity's own Bundle without the folder keys.
    Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
    bundle.putString(FOLDER_NAME, folderName);
    bundle.putBoolean(FROM_FOLDER, true);
    fragment.setArguments(bundle);
    return fragment;
  }

  // Shows the full image list on the main thread when it differs from the cached one
  private static class IHandler extends Handler {
    WeakReference<ImageSelectFragment> weakReference;

    public IHandler(ImageSelectFragment fragment){
      weakReference = new WeakReference<ImageSelectFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      ImageSelectFragment fragment = weakReference.get();
      if(fragment != null){
        // Only the list sizes are compared, so a rescan that finds the same number of images keeps
        // the cached list on screen.
        if(GlobalConstant.imagesList.size() != fragment.allImageList.size()){
          GlobalConstant.imagesList = fragment.allImageList;
          fragment.imageAdapter.bindImages(fragment.allImageList);
          // The cache and adapter are updated regardless of this check. Only the title waits for a
          // live activity, since getString needs the fragment attached.
          if(fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()){
            fragment.textView.setText(fragment.getString(R.string.all_image));
          }
        }
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws if the host context is not an Activity.
    mActivity = (Activity) context;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_image_select, container, false);
    recyclerView = view.findViewById(R.id.folder_list);
    recyclerView.setHasFixedSize(true);
    // The decoration and the layout manager both use spanCount, so the column count changes in one
    // place.
    recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, ScreenUtils.dip2px(getActivity(), 12), true));
    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
    imageAdapter = new ImageListAdapter(getActivity());
    recyclerView.setAdapter(imageAdapter);
    backLayout = view.findViewById(R.id.image_select_back);
    textView = view.findViewById(R.id.image_select_text);
    cancelTextView = view.findViewById(R.id.image_select_cancel);
    finish = view.findViewById(R.id.finish);
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle bundle = getArguments();
    // Without arguments the defaults stand: all-images mode, single selection, and maxSize left at
    // 0.
    if(bundle != null){
      isFromFolder = bundle.getBoolean(FROM_FOLDER);
      multiMode = bundle.getBoolean(MULTI_MODE);
      // A missing limit falls back to 9, the same as the adapter's own default.
      maxSize = bundle.getInt(MULTI_MAX_SIZE, 9);
      listLocalMedia = bundle.getStringArrayList(MULTI_SELECTED_IMAGE);
    }
    finish.setVisibility(multiMode ? View.VISIBLE : View.GONE);
    imageAdapter.setMultiMode(multiMode, maxSize, listLocalMedia);
    if(!isFromFolder){
      // Cached images are shown at once, so the grid is not blank during the rescan that always
      // follows.
      if(!GlobalConstant.imagesList.isEmpty()){
        mFolderName = getString(R.string.all_image);
        imageAdapter.bindImages(GlobalConstant.imagesList);
        textView.setText(mFolderName);
      }
      LocalMediaLoader mediaLoader = new LocalMediaLoader(getActivity(), 1);
      mediaLoader.loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
        @Override
        public void loadComplete(List<LocalMediaFolder> folders) {
          // The first folder is used as the all-images list. A null or empty result leaves the
          // grid as it was.
          if(folders != null && !folders.isEmpty()){
            allImageList = folders.get(0).getImages();
            mHandler.sendEmptyMessage(0);
          }
        }
      });
    }else{
      // The list is looked up by name in the cached folder map. If the name is absent, bindImages
      // receives null and getItemCount reports zero rows.
      mFolderName = bundle.getString(FOLDER_NAME);
      imageAdapter.bindImages(GlobalConstant.imageFolderMap.get(mFolderName));
      textView.setText(mFolderName);
    }
    registerListener();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroyView() {
    // Clears all pending messages together with the view, so the handler does not bind into a
    // discarded RecyclerView.
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroyView();
  }

  public void registerListener(){

    imageAdapter.setOnImageClickListener(new ImageListAdapter.OnImageClickListener() {
      @Override
      public void onPictureClick(LocalMedia picture, int position) {
        Intent intent = new Intent();
        intent.putExtra(REQUEST_OUTPUT, picture.getPath());
        // Single mode: the tapped path is returned under REQUEST_OUTPUT and the selector closes at
        // once.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
      }

      @Override
      public void onMultiClick(ArrayList<String> selectedImages) {
        // This keeps the adapter's own list object, so later toggles are already reflected here
        // without another call.
        listLocalMedia = selectedImages;
      }
    });

    backLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.hide(ImageSelectFragment.this);
        // A new folder fragment is built here instead of the shared inst() instance. It receives
        // the current folder name so its cancel can reopen that folder.
        Fragment fragment = new ImageFolderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mFolderName", mFolderName);
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.content, fragment);
        fragmentTransaction.commit();
      }
    });

    cancelTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().finish();
      }
    });

    finish.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With no selection state at all, the activity closes without setting a result. An empty
        // but non-null list is still returned with RESULT_OK.
        if(listLocalMedia == null){
          getActivity().finish();
        }else{
          Intent intent = new Intent();
          intent.putStringArrayListExtra(MULTI_RESULT_KEY, listLocalMedia);
          getActivity().setResult(Activity.RESULT_OK, intent);
          getActivity().finish();
        }
      }
    });
  }
}
