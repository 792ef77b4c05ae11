/*
 * Drives the patient's own profile screen: loadInfo shows the locally stored User at once and then
 * refreshes it from the server, pushInfo validates the edited fields, saves them into the stored
 * User and uploads them, and compressPhoto shrinks a picked album image off the main thread before
 * handing it to uploadPhoto. The User record in the local database is the shared state. Every
 * method that touches it goes through DBManager, and both loadInfo and pushInfo overwrite it.
 * Results reach the screen only through MineInfoView callbacks.
 */
package com.jalvaza.hpatient.module.mine_info;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.compress.CompressManager;
import lib.quasar.compress.OnCompressChangeListener;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Aerainfo;
import lib.quasar.db.table.User;
import lib.quasar.util.CardUtil;
import lib.quasar.util.ImageUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.PatternUtil;
import lib.quasar.util.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class MineInfoPresenter implements BasePresenter {
	/**
	 * The cached User is shown immediately. On a successful response the server's User is stored
	 * and then read back from the database, so the view receives the database copy rather than the
	 * raw response.
	 */
	final void loadInfo(MineInfoView view) {
		view.setInfo(DBManager.getInstance().syncGetUserModel());
		Map<String, Object> params = new HashMap<>();
		params.put("user_type", "2");
		params.put("userid", getPatientId());
		RequestBody body = createParams(params, "00010002");
		request(HttpClient.getSingleHolder().getHttpService().mineInfo(body), new OnModelAcceptChangeListener<User>() {
			@Override
			public void modelSucc(User bean, String mark) {
				DBManager.getInstance().setUserModel(bean);
				User user = DBManager.getInstance().syncGetUserModel();
				view.setInfo(user);
			}
		});
	}


	/**
	 * Only the name and the phone number are validated. Each failure shows a toast and returns
	 * before anything is stored or sent. The edited User is saved locally before the request, so
	 * the local copy keeps the edits even when the upload fails.
	 */
	final void pushInfo(MineInfoView view,
	                    String Icard, String UserName, String Accounts, String Sex, String Birthday, String BloodType, String SuperviseDoctor,
	                    String MatchingStatus, String OperationType, String OperationSource, String OperationTime,
	                    String Hospital, String Phone, String Detailed_Address,
	                    String Pro, String City, String Area, String DoctorId,
	                    String SuperviseDoctorid, String DoctorName) {
		if (TextUtils.isEmpty(UserName)) {
			ToastUtil.showCenterToast("请输入姓名");
			return;
		}
		if (!PatternUtil.isPhoneNum(Phone)) {
			ToastUtil.showCenterToast("手机号格式不正确");
			return;
		}
		// These lookups must run in this order, because the city is found by name within the
		// province's ID and the region by name within the city's ID. Each lookup must find a row,
		// since its result is dereferenced directly.
		Aerainfo provinceAea = DBManager.getInstance().getAreaIem(Pro);
		String provinceCode = provinceAea.getAeraInfoID();
		Aerainfo cityArea = DBManager.getInstance().getAreaIem(City, provinceCode);
		String cityCode = cityArea.getAeraInfoID();
		Aerainfo areaarea = DBManager.getInstance().getAreaIem(Area, cityCode);

		User userModel = DBManager.getInstance().syncGetUserModel();
		userModel.setIcard(Icard);
		userModel.setIcon(Accounts);
		userModel.setReal_name(UserName);
		userModel.setSexs(Sex);
		userModel.setBirthday(Birthday);
		userModel.setBlood_type(BloodType);
		userModel.setSupervisor_doctor(SuperviseDoctor);
		userModel.setDonor_receptor_type(MatchingStatus);
		userModel.setTransplant_type(OperationType);
		userModel.setSource_type(OperationSource);
		// An empty time clears the date. Otherwise the value must hold at least 10 characters, and
		// only the first 10 are kept, so a date followed by a time is cut to its date part.
		if (TextUtils.isEmpty(OperationTime)) {
			userModel.setOperation_date("");
		} else {
			userModel.setOperation_date(OperationTime.substring(0, 10));
		}
		userModel.setHospital_name(Hospital);
		userModel.setPhone(Phone);
		userModel.setAddress(Detailed_Address);
		userModel.setProvince_name(Pro);
		userModel.setCity_name(City);
		userModel.setRegion_name(Area);
		// The stored IDs come from the area codes, not from the IDs used in the lookups above, and
		// each code must parse as an integer.
		userModel.setProvinceid(Integer.valueOf(provinceAea.getAeraInfoCode()));
		userModel.setCityid(Integer.valueOf(cityArea.getAeraInfoCode()));
		userModel.setRegionid(Integer.valueOf(areaarea.getAeraInfoCode()));
		// A doctor ID that is null or the literal text null leaves the previously stored ID
		// unchanged; any other value must parse as a long.
		if (DoctorId != null && !"null".equals(DoctorId)) {
			userModel.setDoctorid(Long.valueOf(DoctorId));
		}
		if (SuperviseDoctorid != null && !"null".equals(SuperviseDoctorid)) {
			userModel.setSupervisor_doctorid(Long.valueOf(SuperviseDoctorid));
		}
		userModel.setDoctor_name(DoctorName);
		DBManager.getInstance().setUserModel(userModel);

		// The request body is built from the saved model rather than from the arguments, so the
		// server receives the values as the setters stored them.
		Map<String, Object> params = new HashMap<>();
		params.put("icon", userModel.getIcon());
		params.put("real_name", userModel.getReal_name());
		params.put("sex", userModel.getSex());
		params.put("birthday", userModel.getBirthday());
		params.put("blood_type", userModel.getBlood_type());
		params.put("supervisor_doctor", userModel.getSupervisor_doctor());
		params.put("donor_receptor_type", userModel.getDonor_receptor_type());
		params.put("transplant_type", userModel.getTransplant_type());
		params.put("source_type", userModel.getSource_type());
		params.put("operation_date", userModel.getOperation_date());
		params.put("hospital_name", userModel.getHospital_name());
		params.put("phone", userModel.getPhone());
		params.put("address", userModel.getAddress());
		params.put("icard", userModel.getIcard());
		params.put("province_name", userModel.getProvince_name());
		params.put("provinceid", userModel.getProvinceid());
		params.put("city_name", userModel.getCity_name());
		params.put("cityid", userModel.getCityid());
		params.put("region_name", userModel.getRegion_name());
		params.put("regionid", userModel.getRegionid());
		params.put("doctorid", userModel.getDoctorid());
		params.put("doctor_name", userModel.getDoctor_name());
		params.put("supervisor_doctorid", userModel.getSupervisor_doctorid());
		RequestBody body = createParams(params, "00010013");
		request(HttpClient.getSingleHolder().getHttpService().uploadData(body), new OnModelAcceptChangeListener<Object>() {
			@Override
			public void modelSucc(Object bean, String mark) {
				view.toast("保存信息成功");
			}

			@Override
			public void modelFail() {
				view.toast("保存信息失败");
			}
		});
	}


	/**
	 * Runs the file work on an IO thread and delivers the result on the main thread, where
	 * uploadPhoto is called once for each emitted bean. Photos that need no compression are
	 * emitted unchanged. Others are decoded at the bean's calculated size, re-encoded at the
	 * bean's ratio into the compress folder under the original file name, and emitted as a new
	 * bean that points to the compressed file. On a compression error nothing is emitted, so no
	 * upload happens.
	 */
	final void compressPhoto(MineInfoView view, ImageView image, AlbumPhotoBean bean) {
		Observable.create(new ObservableOnSubscribe<AlbumPhotoBean>() {
			@Override
			public void subscribe(final ObservableEmitter<AlbumPhotoBean> emitter) throws Exception {
				String backPicPath = bean.getPicture();
				// The name keeps its leading separator, so a path ending in /photos/a.jpg gives
				// /a.jpg. The path must contain a separator, or substring receives index -1.
				String backPicName = backPicPath.substring(backPicPath.lastIndexOf(File.separatorChar), backPicPath.length());
				final int width = bean.getWidth();
				final int height = bean.getHeight();
				final long sizeNum = bean.getSizeNum();
				if (!bean.needCompress()) {
					AlbumPhotoBean copyBean = new AlbumPhotoBean();
					copyBean.setPicture(backPicPath);
					copyBean.setCheck(bean.isCheck());
					copyBean.setWidth(width);
					copyBean.setHeight(height);
					copyBean.setSize(sizeNum);
					emitter.onNext(bean);
					return;
				}
				final Bitmap backBitmap = ImageUtil.compressImageJava(backPicPath, bean.calcuWidth(), bean.calcuHeight());
				String compressPath = CardUtil.getSDCardPath() + "quasar/compress/";
				CompressManager.syncCompress(true, bean.getRatio(), compressPath, backPicName, backBitmap, new OnCompressChangeListener() {
					@Override
					public void onCompressStart() {
					}

					@Override
					public void onCompressFinish(String path) {
						// The decoded bitmap is freed once the compressor reports a finished file.
						// The emitted bean keeps the source photo's width, height and size, not
						// those of the compressed file.
						if (backBitmap != null) {
							backBitmap.recycle();
						}
						AlbumPhotoBean copyBean = new AlbumPhotoBean();
						copyBean.setPicture(path);
						copyBean.setCheck(bean.isCheck());
						copyBean.setWidth(width);
						copyBean.setHeight(height);
						copyBean.setSize(sizeNum);
						emitter.onNext(copyBean);
					}

					@Override
					public void onCompressError(int id, String error) {
						if (backBitmap != null) {
							backBitmap.recycle();
						}
					}
				});
			}
		}).subscribeOn(Schedulers.io())        //指定被观察者的线程
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())    //指定观察者的线程
				.subscribe(new Consumer<AlbumPhotoBean>() {
							   @Override
							   public void accept(AlbumPhotoBean bean) throws Exception {
								   uploadPhoto(view, image, bean);
							   }
						   }, new Consumer<Throwable>() {
							   @Override
							   public void accept(Throwable throwable) throws Exception {
								   // Logs any exception thrown inside subscribe, such as a failed
								   // decode, without informing the view.
								   LogUtil.e("", throwable.getMessage(), throwable);
							   }
						   },
						new Action() {
							@Override
							public void run() throws Exception {

							}
						}, new Consumer<Disposable>() {
							@Override
							public void accept(Disposable disposable) throws Exception {

							}
						});
	}

	/**
	 * Sends the image file as a multipart part together with a parameter body stamped with the
	 * current inspection date. On success it stores the server's picture path on the ImageView
	 * under tag key -110 and shows the returned URL in that view.
	 */
	final void uploadPhoto(final MineInfoView view, final ImageView image, AlbumPhotoBean bean) {
		if (view == null || image == null) {
			return;
		}
		Map<String, RequestBody> params = new HashMap<>();
		String address = bean.getPicture();     //TODO:没有gif的判断
		File file = new File(address);
		RequestBody requestFile = RequestBody.create(
				MediaType.parse("multipart/form-data"), file);
		// The key closes the part name's quote and appends a filename attribute, so the multipart
		// header carries both the part name file0 and the file's own name.
		params.put("file0\"; filename=\""+file.getName()+"\"",requestFile);

		Map<String, Object> maps = new HashMap<>();
		maps.put("inspectiondate", getDate());
		RequestBody requestBody = createParams(maps, "00040012");
		request(HttpClient.getSingleHolder().getHttpService().uploadPhoto(requestBody, params), new OnModelAcceptChangeListener<List<AlbumPhotoBean>>() {
			@Override
			public void modelSucc(List<AlbumPhotoBean> picutreList, String mark) {
				// Only the first returned item is used, so the list must not be empty.
				image.setTag(-110, picutreList.get(0).getPicture());
				view.setImage(image, picutreList.get(0).getUrl(), true);
			}
		});
	}

	@Override
	public void recycler() {

	}
}
