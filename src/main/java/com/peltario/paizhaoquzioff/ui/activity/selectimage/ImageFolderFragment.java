/*
 * Folder-picking screen of the image selector: a two-column grid of media folders, where a tap
 * switches to that folder's image grid. Folders come from the GlobalConstant caches. If the folder
 * map is empty, a LocalMediaLoader scan starts and its completion is relayed through a Handler,
 * which binds GlobalConstant.imageFolder rather than the list the loader passes back. Both a
 * folder tap and the cancel text hide this fragment and add an ImageSelectFragment to the same
 * container, passing the activity's launch extras along.
 */
package com.peltario.paizhaoquzioff.ui.activity.selectimage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.GlobalConstant;
import com.peltario.paizhaoquzioff.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ImageFolderFragment extends Fragment {
    /**
     * Shared instance handed out by inst(). onDestroy clears it only when the fragment being
     * destroyed is that same instance.
     */
    private static Fragment ins;
    private TextView cancelView;
    /**
     * The handler holds the fragment only weakly, so a pending message does not keep a destroyed
     * fragment reachable.
     */
    private IHandler mHandler = new IHandler(this);

    /**
     * Creates one shared instance on first call and returns that same one on later calls until it
     * is destroyed.
     */
    public static Fragment inst(){
        if(ins == null){
            ins = new ImageFolderFragment();
        }
        return ins;
    }

    // Binds the loaded folders on the main thread once loading completes
    private static class IHandler extends Handler{
        WeakReference<ImageFolderFragment> weakReference;

        public IHandler(ImageFolderFragment fragment){
            weakReference = new WeakReference<ImageFolderFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageFolderFragment fragment = weakReference.get();
            // A collected fragment means the screen is gone, so the message is dropped.
            if(fragment != null){
                fragment.adapter.bindFolder(GlobalConstant.imageFolder);
            }
        }
    }

    private String mFolderName;
    private ImageFolderAdapter adapter;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder, container, false);
        recyclerView = view.findViewById(R.id.folder_list);
        cancelView = view.findViewById(R.id.fragment_folder_cancel);
        // Arguments must be set before the view is created, because getArguments() is dereferenced
        // without a check. An absent key yields an empty name.
        mFolderName = getArguments().getString("mFolderName", "");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created before any scan starts, so the handler always finds it set when
        // the scan completes.
        adapter = new ImageFolderAdapter(getActivity());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // An empty map is read as "no scan has run yet". Otherwise the cached folder list is bound
        // at once, and nothing is shown if that list is null.
        if(GlobalConstant.imageFolderMap.isEmpty()){
            LocalMediaLoader mediaLoader = new LocalMediaLoader(getActivity(), 1);
            mediaLoader.loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
                @Override
                public void loadComplete(List<LocalMediaFolder> folders) {
                    // Posting a message moves the binding onto the handler's thread. The folders
                    // argument itself is not used.
                    mHandler.sendEmptyMessage(0);
                }
            });
        }else if(GlobalConstant.imageFolder != null){
            adapter.bindFolder(GlobalConstant.imageFolder);
        }

        adapter.setOnItemClickListener(new ImageFolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String folderName, List<LocalMedia> images) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                // Hiding instead of removing keeps this fragment added beneath the new one. No
                // back-stack entry is recorded.
                fragmentTransaction.hide(ImageFolderFragment.this);
                // The launch extras carry the multi-mode settings, and inst() copies them before
                // adding the folder keys.
                fragmentTransaction.add(R.id.content, ImageSelectFragment.inst(folderName, getActivity().getIntent().getExtras()));
                fragmentTransaction.commit();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                fragmentTransaction.hide(ImageFolderFragment.this);
                // Cancel reopens the folder named by the mFolderName argument. An empty name is
                // passed on as is.
                fragmentTransaction.add(R.id.content, ImageSelectFragment.inst(mFolderName, getActivity().getIntent().getExtras()));
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mHandler != null){
            // Removes a pending load-complete message so it is not handled after destruction.
            mHandler.removeMessages(0);
        }
        if(ins == this){
            ins = null;
        }
    }
}
