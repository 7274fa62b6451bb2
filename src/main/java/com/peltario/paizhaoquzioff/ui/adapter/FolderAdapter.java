/*
 * Shows a list of FolderBean rows in a RecyclerView and switches behaviour by state: in 0 a row
 * tap selects a folder, in 2 rows with authority 1 become renamable and deletable. An empty-named
 * bean is the "new folder" row, kept at the end of the list outside state 2 and removed on
 * entering it. currentEditTx, currentEditState and currentEditPos track the single rename in
 * progress and are shared by the click, Done and dialog handlers. Service calls run on a worker
 * thread and post their results back through runOnUiThread. setFolderBeans and
 * setOnItemSelectListener must be called before binding and clicks, because the list and listener
 * are used without null checks.
 */
package com.peltario.paizhaoquzioff.ui.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a1990.common.utils.KeyboardUtils;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.FolderBean;
import com.peltario.paizhaoquzioff.bean.MQResponse;
import com.peltario.paizhaoquzioff.db.DBFolderManager;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.FolderService;
import com.peltario.paizhaoquzioff.utils.StringUtils;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * EditText of the row being renamed, or null when no rename is active; set and cleared
     * together with currentEditState and currentEditPos.
     */
    public EditText currentEditTx;
   private Activity context;
    private ArrayList<FolderBean> folderBeans;
    /**
     * 0 is selection mode and 2 is edit mode; 1 is stored without rebinding any row.
     */
    private int state = 0;
    private FolderAdapter.onItemSelectListener onItemSelectListener;
    private ImageView currentEditState;
    /**
     * Position of the row being renamed; -1 means none, which also chooses the delete wording in
     * showDeleteDialog.
     */
    private int currentEditPos = -1;
    /**
     * folderId of the selected folder; the row whose folderId equals it shows ivSelectState.
     */
    private long currentId;

    /**
     * Rebinding every row moves the check mark to the row with the new id.
     */
    public void setCurrentId(long currentId) {
        this.currentId = currentId;
        notifyDataSetChanged();
    }

    public FolderAdapter(Activity context, long currentId) {

        this.context = context;
        this.currentId = currentId;
    }

    /**
     * Ends a rename without saving, so currentEditTx and currentEditState must both be set. The
     * listener is not told here; doConfirm calls endEdit after this.
     */
    public void notifyEditState() {
        currentEditPos = -1;
        currentEditTx.setFocusableInTouchMode(false);
        currentEditTx.clearFocus();
        currentEditState.setVisibility(View.VISIBLE);
        currentEditState = null;
        currentEditTx = null;
    }

    /**
     * 设置新状态
     */
    public void setState(int state) {
        // State 1 skips notifyDataSetChanged, so rows keep their current look until the next
        // rebind.
        if (state == 1) {
            this.state = state;
            return;
        } else if (state == 2) {
            // Drops the trailing empty "new folder" row so it is absent in edit mode, e.g. 3
            // folders plus that row go from 4 rows to 3; the list must not be empty.
            folderBeans.remove(folderBeans.size() - 1);
        } else if (state == 0) {
            // The empty row is appended only when leaving state 2, so repeated calls with 0 don't
            // add a second one. Its empty name is what makes onBindViewHolder draw it as the add
            // row.
            if (this.state == 2) {
                long creatTime = System.currentTimeMillis() / 1000;
                // The last argument is a local id that no folder holds yet.
                FolderBean folderBean = new FolderBean(creatTime, "", 0, 1, DBFolderManager.nextLocalFolderId(folderBeans));
                folderBeans.add(folderBean);
            }
            // Rename tracking is dropped without touching views; the rebind below resets each
            // row's edit field.
            currentEditTx = null;
            currentEditPos = -1;
        }
        this.state = state;
        notifyDataSetChanged();
    }

    /**
     * 更新文件夹列表
     */
    public void setFolderBeans(ArrayList<FolderBean> folderBeans) {
        // The adapter keeps this list object and adds or removes its elements in place, so the
        // caller's list sees those changes.
        this.folderBeans = folderBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The default type is returned, so every row uses one layout; the add row is told apart by
        // its empty name at bind time.
        return super.getItemViewType(position);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root's layout_ attributes from item_folder are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, null);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, final int position) {
        final FolderBean folderBean = folderBeans.get(position);
        // An empty name marks the add row: the label and count are hidden and the "new folder"
        // area shows instead.
        if (TextUtils.isEmpty(folderBean.getName())) {
            //新增状态
            holder.rlNewFolder.setVisibility(View.VISIBLE);
            holder.tvFolderName.setVisibility(View.INVISIBLE);
            holder.tvFieldSize.setVisibility(View.INVISIBLE);
            holder.etFolderName.setText("");
        } else {
            holder.tvFolderName.setVisibility(View.VISIBLE);
            holder.tvFieldSize.setVisibility(View.VISIBLE);
            holder.rlNewFolder.setVisibility(View.GONE);
            holder.tvFolderName.setText(folderBean.getName());
            // folderIds 1 and 2 show names from string resources rather than the stored name.
            if (folderBean.getFolderId() == 1) {
                holder.tvFolderName.setText(context.getResources().getString(R.string.AllFolder));
            } else if (folderBean.getFolderId() == 2) {
                holder.tvFolderName.setText(context.getResources().getString(R.string.translateFolder));
            }
            holder.tvFieldSize.setText(String.valueOf(folderBean.getSize()));
            holder.etFolderName.setText(folderBean.getName());
        }
        // Only authority 1 rows become editable in state 2: delete and edit icons show, the label
        // gives way to the edit field, and colours switch to grey.
        if (state == 2 && folderBean.getAuthority() == 1) {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivEditState.setVisibility(View.VISIBLE);
            holder.tvFolderName.setVisibility(View.INVISIBLE);
            holder.ivSelectState.setVisibility(View.GONE);
            holder.etFolderName.setVisibility(View.VISIBLE);
            holder.rlContent.setBackgroundResource(R.drawable.bg_item_edit_folder);
            holder.tvFolderName.setTextColor(ContextCompat.getColor(context, R.color.grey));
            holder.tvFieldSize.setTextColor(ContextCompat.getColor(context, R.color.grey));
            holder.etFolderName.setTextColor(ContextCompat.getColor(context, R.color.grey));
            holder.etFolderName.setHintTextColor(ContextCompat.getColor(context, R.color.color_folder_edit_hint));

        } else {
            holder.etFolderName.setVisibility(View.GONE);
            holder.rlContent.setBackgroundResource(R.drawable.bg_item_folder);
            holder.tvFolderName.setTextColor(ContextCompat.getColor(context, R.color.color_folder_name));
            holder.tvFieldSize.setTextColor(ContextCompat.getColor(context, R.color.color_folder_name));
            holder.etFolderName.setTextColor(ContextCompat.getColor(context, R.color.color_folder_name));
            holder.etFolderName.setHintTextColor(ContextCompat.getColor(context, R.color.color_folder_hint));
            holder.ivDelete.setVisibility(View.INVISIBLE);
            holder.ivEditState.setVisibility(View.GONE);
            // Authority 0 rows in state 2 keep the normal look but never show the check mark.
            if (state == 2 && folderBean.getAuthority() == 0) {
                holder.ivSelectState.setVisibility(View.GONE);
            } else if (folderBean.getId() != null && currentId == folderBean.getFolderId()) {
                holder.ivSelectState.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelectState.setVisibility(View.GONE);
            }
        }
        // Holders are recycled, so each bind clears focus and touch focusability to keep a reused
        // view from carrying keyboard focus from another row.
        holder.rlContent.setFocusableInTouchMode(false);
        holder.etFolderName.setTag(position);
        holder.etFolderName.setFocusableInTouchMode(false);
        holder.etFolderName.clearFocus();
        // The listeners capture the position from this bind, which is why removals rebind the
        // remaining rows.
        holder.etFolderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 2) {
                    //防止重复点击
                    if (position == currentEditPos) {
                        return;
                    }
                    // No rename in progress: this row's field takes focus and the keyboard, and it
                    // becomes the tracked rename.
                    if (currentEditTx == null) {
                        holder.etFolderName.setFocusableInTouchMode(true);
                        holder.etFolderName.requestFocus();
                        holder.ivEditState.setVisibility(View.GONE);
                        KeyboardUtils.showSoftInput(v.getContext(), holder.etFolderName);
                        currentEditTx = holder.etFolderName;
                        currentEditState = holder.ivEditState;
                        currentEditPos = position;
                        onItemSelectListener.startEdit();
                    } else {
                        // Another row is being renamed: a non-blank text is saved to its bean and
                        // reported through edit, without a service call, and the rename moves to
                        // this row.
                        if (!TextUtils.isEmpty(currentEditTx.getText().toString().trim())) {
                            folderBeans.get(currentEditPos).setName(currentEditTx.getText().toString().trim());
                            onItemSelectListener.edit(currentEditPos, folderBeans.get(currentEditPos));
                            currentEditTx.clearFocus();
                            currentEditTx.setFocusableInTouchMode(false);
                            currentEditState.setVisibility(View.VISIBLE);

                            holder.etFolderName.setFocusableInTouchMode(true);
                            holder.etFolderName.requestFocus();
                            holder.ivEditState.setVisibility(View.GONE);
                            currentEditTx = holder.etFolderName;
                            currentEditState = holder.ivEditState;
                            currentEditPos = position;
                            onItemSelectListener.startEdit();
                        } else {
                            // The other row's text is blank; with currentEditPos set, the dialog
                            // asks whether to cancel that rename.
                            showDeleteDialog(currentEditTx, currentEditPos);

                        }
                    }
                }
            }

        });
        // Turns the add row into an empty editable field; the bean keeps its empty name until Done
        // commits it.
        holder.rlNewFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rlNewFolder.setVisibility(View.GONE);
                holder.etFolderName.setVisibility(View.VISIBLE);
                holder.etFolderName.setFocusableInTouchMode(true);
                holder.etFolderName.requestFocus();
                KeyboardUtils.showSoftInput(v.getContext(), holder.etFolderName);
                onItemSelectListener.addNew();

            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rename in progress is abandoned first, with its stored name restored, so
                // currentEditPos is -1 and the dialog offers deletion.
                if (currentEditTx != null) {
                    currentEditTx.setText(folderBeans.get(currentEditPos).getName());
                    currentEditState.setVisibility(View.VISIBLE);
                    currentEditTx.clearFocus();
                    currentEditTx.setFocusable(false);
                    currentEditTx.setFocusableInTouchMode(false);
                    onItemSelectListener.endEdit();
                    currentEditTx = null;
                    currentEditPos = -1;
                    currentEditState = null;
                }
                showDeleteDialog(v, position);
            }
        });
        holder.rlContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Row taps select only in state 0; in states 1 and 2 they are ignored.
                if (state == 0) {
                    onItemSelectListener.select(folderBean);
                }
            }
        });

        holder.etFolderName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; other actions return false for the field's
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.showSoftInput(v.getContext(), holder.etFolderName);
                    if (!TextUtils.isEmpty(holder.etFolderName.getText().toString().trim())) {
                        boolean sameName = false;
                        for (FolderBean folderBeannow : folderBeans) {
                            // The trimmed text is compared exactly, case included, with the name
                            // of every bean, this row's included; at position 0 no name counts as
                            // a duplicate.
                            if (position != 0 && folderBeannow.getName().equals(holder.etFolderName.getText().toString().trim())) {
                                sameName = true;
                                break;
                            }
                        }
                        FolderBean folderBean = folderBeans.get(position);
                        if (sameName) {
                            PZToast toast = PZToast.makeText(v.getContext(), "已有重名文件夹", R.drawable.warning_icon, Toast.LENGTH_SHORT);
                            toast.setDissmissListener(new PZToast.onDissmissListener() {
                                @Override
                                public void dissmiss() {
                                    KeyboardUtils.showSoftInput(holder.etFolderName.getContext(), holder.etFolderName);
                                }
                            });
                            toast.show();
                            return true;
                        } else {
                            final String name = holder.etFolderName.getText().toString().trim();
                            // Logged in, the name goes to FolderService first; otherwise it is
                            // committed locally at once.
                            if (AppDeviceUtil.hasLogin()) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // folderIds below 100 take the create path with a fresh id
                                        // from DBFolderManager, and the bean gets that id only
                                        // after the call succeeds; other ids are renamed.
                                        if (folderBeans.get(position).getFolderId() < 100) {
                                            //网络创建文件夹
                                            final long folderId = DBFolderManager.getNewFolderId();
                                            final MQResponse response = FolderService.getInstance().createNewFolder(name, folderId);
                                            context.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if (response.isSuccess) {
                                                        FolderBean bean = folderBeans.get(position);
                                                        bean.setFolderId(folderId);
                                                        afterCanEditfolder(holder, position);
                                                    } else {
                                                        // On failure the text and focus stay, and dismissing
                                                        // the toast reopens the keyboard for another try.
                                                        PZToast toast = PZToast.makeText(v.getContext(), "网络错误，请重新尝试", R.drawable.warning_icon, Toast.LENGTH_SHORT);
                                                        toast.setDissmissListener(new PZToast.onDissmissListener() {
                                                            @Override
                                                            public void dissmiss() {
                                                                KeyboardUtils.showSoftInput(holder.etFolderName.getContext(), holder.etFolderName);
                                                            }
                                                        });
                                                        toast.show();
                                                    }
                                                }
                                            });
                                        } else {
                                            final MQResponse response = FolderService.getInstance().renameFolder(name, folderBeans.get(position).getFolderId());
                                            context.runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {

                                                    if (response.isSuccess) {
                                                        afterCanEditfolder(holder, position);
                                                    } else {
                                                        PZToast toast = PZToast.makeText(v.getContext(), "网络错误，请重新尝试", R.drawable.warning_icon, Toast.LENGTH_SHORT);
                                                        toast.setDissmissListener(new PZToast.onDissmissListener() {
                                                            @Override
                                                            public void dissmiss() {
                                                                KeyboardUtils.showSoftInput(holder.etFolderName.getContext(), holder.etFolderName);
                                                            }
                                                        });
                                                        toast.show();
                                                    }
                                                }
                                            });


                                        }
                                    }
                                }).start();

                            } else {
                                afterCanEditfolder(holder, position);
                            }
                            return true;

                        }
                    } else {
                        // A blank name on Done opens the dialog: outside state 2 it offers to
                        // cancel the new folder.
                        showDeleteDialog(v, position);
                        return true;
                    }

                }
                return false;
            }

        });
    }

    /**
     * Commits the trimmed field text as the bean's name and reports it through edit. endEdit runs
     * only when a rename was tracked, so committing the add row without one skips it.
     */
    private void afterCanEditfolder(FolderViewHolder holder, int position) {
        holder.etFolderName.setFocusableInTouchMode(false);
        holder.etFolderName.clearFocus();
        folderBeans.get(position).setName(holder.etFolderName.getText().toString().trim());
        onItemSelectListener.edit(position, folderBeans.get(position));
        if (currentEditTx != null) {
            onItemSelectListener.endEdit();
            currentEditPos = -1;
            currentEditTx = null;
        }
    }

    /**
     * Wording depends on state and currentEditPos: state 2 with -1 asks to delete, state 2 with a
     * tracked row asks to cancel the rename, any other state asks to cancel the new folder.
     */
    private void showDeleteDialog(View v, final int position) {
        PZDialog dialog;
        if (state == 2) {
            if (currentEditPos == -1) {
                dialog = new PZDialog(v.getContext(), "文件删除后将无法恢复", v.getResources().getString(R.string.delete), v.getResources().getString(R.string.cancel));
            } else {

                dialog = new PZDialog(v.getContext(), "是否取消重命名", v.getResources().getString(R.string.confirm), v.getResources().getString(R.string.cancel));
            }

        } else {
            dialog = new PZDialog(v.getContext(), "取消新建文件夹", v.getResources().getString(R.string.confirm), v.getResources().getString(R.string.cancel));
        }
        dialog.show();
        final PZDialog pzDialog = dialog;
        pzDialog.setClicklistener(new PZDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Confirm does one of three things in the same three cases: deletes the row,
                // ends the rename with the stored name restored, or reports cancelNew.
                if (state == 2) {
                    if (currentEditPos == -1) {
                        refreshItemPosition(position);
                    } else {
                        currentEditTx.setText(folderBeans.get(currentEditPos).getName());
                        notifyEditState();
                        onItemSelectListener.endEdit();
                    }
                } else {
                    onItemSelectListener.cancelNew();

                }
                pzDialog.dismiss();
                // Tracking is cleared after every confirm, whichever branch ran.
                currentEditPos = -1;
                currentEditTx = null;
            }

            @Override
            public void doCancel() {
                pzDialog.dismiss();
            }
        });
    }

    private void setViewFocus(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        KeyboardUtils.hideSoftInput(view.getContext(), view);
    }

    /**
     * Logged in, the folder is deleted on the server from a worker thread and removed locally only
     * on success. A failure shows the server's errorMsg, or net_error1 when that is empty. Logged
     * out, it is removed locally at once.
     */
    private void refreshItemPosition(final int position) {
        if (AppDeviceUtil.hasLogin()) {
            final FolderBean folderBean = folderBeans.get(position);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final MQResponse mqResponse = FolderService.getInstance().deleteFolder(folderBean.getFolderId());
                    if (mqResponse.isSuccess) {
                        deletelocalFolder(position);

                    } else {
                        String errorMsg = mqResponse.errorMsg;
                        final String showText;
                        if (StringUtils.isEmpty(errorMsg)){
                            showText=context.getResources().getString(R.string.net_error1);
                        }else {
                            showText=errorMsg;
                        }
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PZToast.makeText(context, showText, R.drawable.error_icon,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
            thread.start();
        } else {
            deletelocalFolder(position);

        }
    }

    /**
     * Posts to the UI thread, so it can be called from the worker thread in refreshItemPosition;
     * the listener receives the position before the bean is removed.
     */
    private void deletelocalFolder(final int position) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onItemSelectListener.delete(position);
                folderBeans.remove(position);
                notifyItemRemoved(position);
                // Rebinding the remaining rows refreshes their captured positions, e.g. after
                // removing row 1 of 4 the former row 2 rebinds with position 1.
                notifyItemRangeChanged(0, folderBeans.size());
            }
        });
    }


    @Override
    public int getItemCount() {
        // 0 until setFolderBeans supplies a list.
        return folderBeans != null ? folderBeans.size() : 0;
    }


    /**
     * Fields are package-private so the binding class can fill them when ButterKnife.bind runs in
     * the constructor.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_folder_name)
        TextView tvFolderName;
        @BindView(R.id.tv_field_size)
        TextView tvFieldSize;
        @BindView(R.id.iv_edit_state)
        ImageView ivEditState;
        @BindView(R.id.et_folder_name)
        EditText etFolderName;
        @BindView(R.id.iv_select_state)
        ImageView ivSelectState;
        @BindView(R.id.rl_content)
        RelativeLayout rlContent;
        @BindView(R.id.tv_folder_add)
        TextView tvFolderAdd;
        @BindView(R.id.tv_folder_new)
        TextView tvFolderNew;
        @BindView(R.id.rl_new_folder)
        RelativeLayout rlNewFolder;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        FolderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Every callback here is invoked on the UI thread: from click, dialog and editor handlers or
     * from runOnUiThread.
     */
    public interface onItemSelectListener {
        void select(FolderBean folderBean);

        void addNew();

        void edit(int position, FolderBean folderBean);

        void delete(int position);

        void startEdit();

        void endEdit();

        void cancelNew();
    }

    public void setOnItemSelectListener(onItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

}
