/*
 * Edit form for one case, prefilled from intent extras. An id of -1 means a new case, which
 * changes the title and hides the delete menu. Pictures go through the presenter: initList and
 * refreshPicture show the incoming ones; photos from the album, the app camera or the system
 * camera come back through onActivityResult to be compressed or uploaded; deletions in the viewer
 * are confirmed first. The first menu saves the form with pushCase, and the second calls
 * deleteCase after a confirm dialog. The hospital field is picked from a dialog fed by the local
 * database, and the date from a date dialog.
 */
package com.jalvaza.hpatient.module.mine_case_edit;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.dialog.DateDialog;
import com.jalvaza.hpatient.dialog.DeleteDialog;
import com.jalvaza.hpatient.dialog.RadioDoubleDialog;
import com.jalvaza.hpatient.dialog.WarningDialog;
import com.jalvaza.hpatient.module.comm_album.AlbumActivity;
import com.jalvaza.hpatient.module.comm_camera.CameraActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Aerainfo;
import lib.quasar.db.table.Hospital;
import lib.quasar.widget.menu.NavigationView;
import lib.quasar.widget.photo.OnPhotoChangeListener;
import lib.quasar.widget.photo.PhotoLayout;
import lib.quasar.widget.photo.PhotoModel;

public final class MineCaseEditActivity extends BaseActivity<MineCaseEditPresenter> implements MineCaseEditView {

	/**
	 * Extra keys for the incoming case. MineCasePresenter writes the same literal strings.
	 */
	public static final String CASE_ID = "CASE_ID";
	public static final String CASE_NAME = "CASE_NAME";
	public static final String CASE_DATE = "CASE_DATE";
	public static final String CASE_TITLE = "CASE_TITLE";
	public static final String CASE_INSPECTION = "CASE_INSPECTION";
	public static final String CASE_PICTURE = "CASE_PICTURE";

	private RecyclerView recyclerView;
	/**
	 * -1 for a new case, otherwise the id of the case being edited; passed to pushCase and
	 * deleteCase.
	 */
	private int id;

	/**
	 * Used for both the album and the system camera launches. onActivityResult tells results apart
	 * by result code only.
	 */
	public static final int REQUEST_CODE = 1001;
	public static final int RESULT_CODE = 2222;

	@Override
	public int initView() {
		return R.layout.activity_mine_case_edit;
	}

	@Override
	public void initDataLocal() {

		// When no CASE_ID extra is present, the default of -1 puts the screen in add mode.
		id = getIntent().getIntExtra(CASE_ID, -1);

		EditText title = findViewById(R.id.mine_case_add_title);
		title.setText(getIntent().getStringExtra(CASE_TITLE));

		TextView hospital = findViewById(R.id.mine_case_add_hospital);
		hospital.setText(getIntent().getStringExtra(CASE_NAME));
		hospital.setOnClickListener(v -> showHospital(hospital, "选择医院"));

		TextView date = findViewById(R.id.mine_case_add_date);
		date.setText(getIntent().getStringExtra(CASE_DATE));
		date.setOnClickListener(v -> showDate(date, "选择日期"));

		TextView content = findViewById(R.id.mine_case_add_inspection);
		content.setText(getIntent().getStringExtra(CASE_INSPECTION));

		recyclerView = findViewById(R.id.mine_case_add_picture);

		getPresenter().initList(this, recyclerView);

		// Null when the caller sent no CASE_PICTURE extra; it is passed on to refreshPicture as it
		// is.
		ArrayList<String> picture = getIntent().getStringArrayListExtra(CASE_PICTURE);

		getPresenter().refreshPicture(this, recyclerView, picture);

		NavigationView view = findViewById(R.id.mine_case_add_menu);
		// In add mode there is no case to delete yet, so the second menu is hidden.
		view.setTitle(id == -1 ? "添加病例" : "编辑病历");
		if (id == -1) {
			view.hideMenu2();
		}
		view.setOnNavigation2ChangeListener((isBack, isMenu1, isMenu2) -> {
			if (isBack) {
				onBackPressed();
			} else if (isMenu1) {
				// The title field is passed as a view as well as its text, along with id (-1 for a
				// new case) and the other three field texts.
				getPresenter().pushCase(this, title, id, title.getText().toString(), hospital.getText().toString(), date.getText().toString(), content.getText().toString());
			} else if (isMenu2) {
				DeleteDialog dialog = new DeleteDialog(this);
				dialog.show();
				dialog.setDialogContent("确定删除该病历吗？");
				// deleteCase runs only after the dialog's agree button is pressed.
				dialog.setClickAgreeListener(v -> {
					getPresenter().deleteCase(this, id);
					dialog.dismiss();
				});
			}
		});
	}


	@Override
	public void showAlbum(List<AlbumPhotoBean> list) {
		Intent intent = new Intent(getApplicationContext(), AlbumActivity.class);
		// The cast picks the Serializable overload of putExtra; a list type that is not
		// Serializable would throw a ClassCastException here.
		intent.putExtra("LIST", (Serializable) list);
		intent.putExtra("CAMERA", true);
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void showPhoto(int position, List<? extends PhotoModel> photoLittle, List<? extends PhotoModel> photoList, List<ImageView> imageViews) {
		// The viewer is not opened if any of the three lists is empty.
		if (photoLittle.isEmpty() || photoList.isEmpty() || imageViews.isEmpty()) {
			return;
		}
		new PhotoLayout.Builder(this)
				.setPhotoLongPressSave(false)
				.setPhotoOpenTransAnim(false)
				.setPhotoDefaultPosition(position)
				.setPhotoBackgroundColor(Color.BLACK)
				.setPhotoDefaultResource(R.mipmap.ic_launcher)
				.setPhotoViewList(imageViews)
				.setPhotoUrlList(photoList)
				.setPhotoLittleUrlList(photoLittle)
				.setOnPhotoChangeListener(new OnPhotoChangeListener() {
					@Override
					protected void onDelete(int index) {
						// Deleting from the viewer goes through the confirmation dialog in
						// deleteImage.
						MineCaseEditActivity.this.deleteImage(index);
					}

					@Override
					protected void onSave(String name, int width, int height, long size, int index) {
						PhotoLayout.canClickSave = true;
						AlbumPhotoBean bean = new AlbumPhotoBean();
						bean.setPicture(name);
						bean.setWidth(width);
						bean.setHeight(height);
						ArrayList<AlbumPhotoBean> beans = new ArrayList<>();
						beans.add(bean);
						// The saved image is uploaded with the viewer's index, while new photos
						// from the pickers pass -1.
						getPresenter().uploadPhoto(MineCaseEditActivity.this, recyclerView, beans, index);
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Dispatch is by result code only: 1003 opens the system camera, and 1002 carries album
		// picks under LIST.
		if (resultCode == 1003) {
			goToCamera();
		} else if (resultCode == 1002) {
			if (data == null) {
				return;
			}
			final ArrayList<AlbumPhotoBean> list = data.getParcelableArrayListExtra("LIST");
			if (list == null || list.size() == 0) {
				return;
			}
			// Album picks are compressed before use. An empty or missing LIST does nothing.
			getPresenter().compressPhoto(this, recyclerView, list, -1);
		} else if (resultCode == CameraActivity.RESULT_CODE) {
			if (data == null) {
				return;
			}
			String path = data.getStringExtra("PATH");
			// Size defaults to -1 and width and height to -1 when the extras are missing. A
			// missing path ends the handling.
			long length = data.getLongExtra("SIZESIZE", -1);
			int width = data.getIntExtra("WIDTH", -1);
			int height = data.getIntExtra("HEIGHT", -1);
			if (TextUtils.isEmpty(path)) {
				return;
			}
			final AlbumPhotoBean bean = new AlbumPhotoBean();
			bean.setPicture(path);
			bean.setWidth(width);
			bean.setHeight(height);
			bean.setSize(length);
			ArrayList<AlbumPhotoBean> list = new ArrayList<>();
			list.add(bean);
			getPresenter().uploadPhoto(MineCaseEditActivity.this, recyclerView, list, -1);
		} else if (resultCode == RESULT_OK) {
			// The system camera launched by goToCamera wrote to img.jpg in the external cache, so
			// this path must match the one there. Width and height are set to 1080x1920 rather
			// than read from the file.
			File picName = new File(getExternalCacheDir() + "/img.jpg");
			AlbumPhotoBean bean = new AlbumPhotoBean();
			bean.setHeight(1920);
			bean.setWidth(1080);
			bean.setPicture(picName.getPath());
			bean.setSize(picName.length());
			ArrayList<AlbumPhotoBean> list = new ArrayList<>();
			list.add(bean);
			getPresenter().compressPhoto(this, recyclerView, list, -1);
		}
	}

	@Override
	public void goToCamera() {
		// Every capture uses the same file, so each new photo overwrites the last one.
		File picName = new File(getExternalCacheDir(), "img.jpg");
		Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.jalvaza.hpatient.provider", picName));
		} else {
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picName));
		}
		startActivityForResult(camera, REQUEST_CODE);
	}

	@Override
	public void deleteImage(int index) {
		WarningDialog dialog = new WarningDialog(MineCaseEditActivity.this);
		dialog.setOnDialogChangeListener((isCancel, isAgree) -> {
			if (isAgree) {
				// The photo is removed only when the dialog's agree button is pressed.
				getPresenter().deletePhoto(this, recyclerView, index);
			}
		});
		dialog.show();
		dialog.setTitles("确定删除照片");
		dialog.setButton("否", "是");
	}

	@Override
	public void callBack() {
		onBackPressed();
	}

	@Override
	public void showDate(final TextView date, String title) {
		DateDialog dialog = new DateDialog(MineCaseEditActivity.this);
		dialog.show();
		dialog.setTitles(title);
		// The three values from the dialog are joined with hyphens into the date text.
		dialog.setOnDateChangeListener((startDate, endDate, isDate) -> date.setText(startDate + "-" + endDate + "-" + isDate));
	}

	@Override
	public void showHospital(final TextView hospital, String titles) {
		List<String> province = new ArrayList<>();
		final List<String> city = new ArrayList<>();
		final RadioDoubleDialog dialog = new RadioDoubleDialog(this);
		// When isCity is false, the picked area is written to the field. When it is true, the
		// chosen province's code at level "1" is looked up and its hospitals fill the second
		// column.
		dialog.setOnDialogChangeListener((selectProvince, area, isCity) -> {
			if (!isCity) {
				setText(hospital, area);
			} else {
				if (!TextUtils.isEmpty(selectProvince)) {
					String code = DBManager.getInstance().getAreaCode(selectProvince, "1");
					List<Hospital> list = DBManager.getInstance().getHospitalList(code);
					// The city list is reused across picks, so it is cleared before each
					// province's hospitals are added.
					city.clear();
					for (Hospital bean : list) {
						city.add(bean.getName());
					}
					dialog.setList(null, city);
				}
			}
		});
		dialog.show();
		// Provinces are loaded from the local database after the dialog is shown and fill only the
		// first column.
		List<Aerainfo> provinceList = DBManager.getInstance().getProvinceList();
		for (Aerainfo bean : provinceList) {
			province.add(bean.getAeraInfoName());
		}
		dialog.setList(province, null);
		dialog.setTitle(titles);
	}

}
