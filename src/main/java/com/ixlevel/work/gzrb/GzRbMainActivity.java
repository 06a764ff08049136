/*
 * Shows a paged list of daily work reports for one user, fetched from the server ten at a time.
 * Pages are cached in a local database when the list is the current user's own or the activity was
 * not started with the xsgz extra. initLayout builds the image options and the DAO, initViews
 * binds the widgets, and initData picks the target user, may add a user header, and loads page one
 * from the cache or the server. pageIndex holds the last loaded page and is shared by cache reads,
 * server requests and the pull-to-refresh and load-more callbacks. Tapping a report or the add
 * button opens the editor, and a successful return reloads from page one.
 */
package com.ixlevel.work.gzrb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.chat.domain.User;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.im.ui.ChatActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.LogUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.gzrb.adapter.GzRbAdapter;
import com.ixlevel.work.gzrb.parser.GzRbDataLoader;
import com.ixlevel.work.gzrb.db.GzRbDao;
import com.ixlevel.work.gzrb.domain.GzRbServierData;
import com.ixlevel.work.gzrb.domain.GzRbVo;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 工作日报主界面
 * 
 */
@Deprecated
public class GzRbMainActivity extends BaseActivity implements XListView.IXListViewListener{
	private ImageView avatarView;
	private TextView nameView,phoneView;
	private XListView listView;
	private GzRbAdapter adapter;
	private TextView emptyView;
	private Button btnAdd;
	/**
	 * Number of the last page shown; 0 means none yet, so the next cache read or request uses
	 * pageIndex+1.
	 */
	private int pageIndex=0;
	/**
	 * Rows bound to the adapter; null until the first load, and whether it is empty decides
	 * between the empty message and the list.
	 */
	private List<GzRbVo> dataList;
	/**
	 * Set while a server request is pending and cleared by updateListState or loadLocalData;
	 * onRefresh starts no request while it is set, and loadLocalData replaces rows instead of
	 * appending when it is set.
	 */
	private boolean isLoading=false;
	private DisplayImageOptions imageOptions;
	private ImageView chatButton;
	/**
	 * True when started with the xsgz extra; then a user header is shown and caching is skipped
	 * unless the listed user is the current one.
	 */
	private boolean isFromXsgz=false;
	/**
	 * Id of the user whose reports are listed, sent as msid and also used as the online-user key
	 * and the chat target.
	 */
	private String userName;
	/**
	 * Local page cache, created in initLayout and closed in onDestroy.
	 */
	private GzRbDao dao;

	
	
	
	
	/**
	 *  缓存本地数据
	 * @param page
	 * @param data
	 */
	private void cacheData(int page,String data){
		// Only the first copy of a page is stored; a newer copy of an existing page is dropped
		// unless clearCache ran first, as on pull-down refresh.
		if(!dao.isExist(page)){
			dao.save(page, data);
		}
	}
	
	
	/**
	 *  添加Header
	 * @param user
	 */
	private void addUserHeader(User user){
		// Needs listView and imageOptions to exist already; the chat icon is routed to onClick.
		View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.gzrb_head_layout, null);
		avatarView=(ImageView) view.findViewById(R.id.iv_avatar);
		nameView=(TextView) view.findViewById(R.id.tv_name);
		phoneView=(TextView) view.findViewById(R.id.tv_phone);
		chatButton=(ImageView) view.findViewById(R.id.btn_chat);
		chatButton.setOnClickListener(this);
		nameView.setText(user.getName());
		phoneView.setText(TextUtils.isEmpty(user.getF_dept())?"":user.getF_dept());
		final String avatar=user.getF_Head();
		if(!TextUtils.isEmpty(avatar)){
			// Relative avatar paths are joined to the server prefix; with no avatar, no image load
			// is started.
			ImageLoader.getInstance().displayImage("http://www.oa-server.example/oa"+avatar, avatarView, imageOptions);
		}
		listView.addHeaderView(view);
	}
	@Override
	protected void initData() {
		userName=getIntent().getStringExtra("username");
		isFromXsgz = getIntent().getBooleanExtra("xsgz", false);
		// A missing username means the own list; any other user hides the add button, so reports
		// can only be added to the own list.
		if(TextUtils.isEmpty(userName)){
			userName=BaseApplication.getInstance().getCurrentUserId();
		}else{
			if(!userName.equals(BaseApplication.getInstance().getCurrentUserId())){
				btnAdd.setVisibility(View.GONE);
			}
		}
		
		// Falls back to the current user object only for the own id, so a user who is not online
		// stays null here.
		User user=BaseApplication.getInstance().getOnlineUsers().get(userName);
		if(user==null){
			if(userName.equals(BaseApplication.getInstance().getCurrentUserId())){
				user=BaseApplication.getInstance().getCurrentUser();
			}
		}
		if(isFromXsgz){
			// The header needs a user, so a placeholder holding only the id is made when none was
			// found.
			if(user==null){
				user=new User();
				user.setName(userName);
			}
			addUserHeader(user);
		}
		// 自己或者从销售概况进来的
		if (!isFromXsgz || userName.equals(BaseApplication.getInstance().getCurrentUserId())) {
			// 读取本地数据
			String data = dao.query(++pageIndex);
			if (TextUtils.isEmpty(data)) {
				pageIndex--;
				loadData(true, true);
			} else {
				loadLocalData(data);
			}
		} else{
			// Other users' reports are never read from the cache.
			loadData(true, true);
		}
	}

	@Override
	protected void initListeners() {
		btnAdd.setOnClickListener(this);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header views take list positions too, so the item is type-checked before the
				// editor opens in update mode; request code 0 makes a successful return reload the
				// list.
				Object vo = parent.getItemAtPosition(position);
				if (vo instanceof GzRbVo) {
					startActivityForResult(new Intent(context, GzrbAddActivity.class).putExtra("isUpdate", true)
							.putExtra("GzrbListVo", (GzRbVo) vo).putExtra("GzRbItemV2Entity", ((GzRbVo) vo).getDetail()), 0);
				}
			}
		});
	}

	@Override
	protected void initViews() {
		btnAdd=(Button) findViewById(R.id.btn_add);
		listView=(XListView) findViewById(R.id.listview);
		emptyView=(TextView) findViewById(R.id.tv_msg);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.gzjh_main_activity_layout);
		// dao and imageOptions are created here and used by initData, addUserHeader and the load
		// methods, so this must run before them.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.url_image_loading) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.url_image_loading)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.url_image_failed) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置为RGB565比起默认的ARGB_8888要节省大量的内存
				.build();
		
		dao = new GzRbDao(getApplicationContext());
	}
	
	
	
	/**
	 * 加载数据
	 * @param isShowLoad 是否显示加载框
	 * @param isDownRefresh 是否下拉刷新
	 */
	private void loadData(final boolean isShowLoad,final boolean isDownRefresh) {
		// Kept so that a failed request restores the page number it had before this call.
		final int previousPageIndex = pageIndex;
		//下拉刷新
		if(isDownRefresh){
			//加载第一页
			pageIndex=0;
		}
		LogUtils.debug("GzRbMainActivity", "服务器数据");
		isLoading = true;
		String url = getString(R.string.get_day_work_report);// 服务器请求接口
		RequestParams params = new RequestParams();
		params.put("msid", userName);// 业务员id
		// Requests the page after pageIndex: page 1 on refresh, or page 3 after two pages have
		// loaded; pageIndex holds the requested page while the request is pending.
		params.put("page", ++pageIndex);
		params.put("size", 10);//每页获取数据条数
		RequestVo requestVo = new RequestVo(url, params,
				new GzRbDataLoader());
		requestData(requestVo, new DataCallback() {
			// Request code 1 is success, -3 also reaches the success branch after stepping the
			// page back, and any other code only restores the page and the view state.
			public void handleResult(GzRbServierData result,int requestCode) {
				switch (requestCode) {
				case -3:
					// 回退页码后继续按成功流程处理
					pageIndex--;
				case 1:
					if (result != null) {
						List<GzRbVo> rbList=result.getData();
						// Load-more stays enabled only while the server reports another page.
						if(result.isHasNext()){
							listView.setPullLoadEnable(true);	
						}else{
							listView.setPullLoadEnable(false);
						}
						// On the first load the adapter wraps the received list directly, and the
						// page is cached unless it is empty.
						if (adapter == null) {
							dataList = rbList;
							adapter = new GzRbAdapter(context, dataList);
							listView.setAdapter(adapter);
							// 自己或者从销售概况进来的
							if (!isFromXsgz || userName.equals(BaseApplication.getInstance().getCurrentUserId())) {
								//缓存数据
								if(rbList!=null&&!rbList.isEmpty()){
									cacheData(pageIndex,result.getResult());
								}
							}
						} else {
							// Pull-down refresh replaces all rows and wipes the whole cache before
							// storing page 1, so onLoadMore cannot read back older cached pages.
							if (isDownRefresh) {
								dataList = rbList;
								adapter.setData(rbList);
								// 自己或者从销售概况进来的
								if (!isFromXsgz || userName.equals(BaseApplication.getInstance().getCurrentUserId())) {
									//清除原有缓存
									clearCache();
									//缓存数据
									if(rbList!=null&&!rbList.isEmpty()){
										cacheData(pageIndex, result.getResult());
									}
								}
							} else {
								// Load-more appends rows and caches them under the page number
								// just requested.
								adapter.addData(rbList);
								// 自己或者从销售概况进来的
								if (!isFromXsgz || userName.equals(BaseApplication.getInstance().getCurrentUserId())) {
									//缓存数据
									if(rbList!=null&&!rbList.isEmpty()){
										cacheData(pageIndex, result.getResult());
									}
								}
							}
						}
					}
					updateListState();
					break;
				default:
					// Errors roll pageIndex back, for example from 3 to 2, so the next load-more
					// asks for page 3 again.
					pageIndex = previousPageIndex;
					updateListState();
					break;
				}
			}

			@Override
			public void processData(Object object,int requestCode) {
				// Casts without a check, so the loader passed with the request must yield
				// GzRbServierData.
				handleResult((GzRbServierData)object, requestCode);
			}
		}, isShowLoad, "正在加载数据...");
	}
	
	/**
	 * 加载本地数据
	 * @param data
	 */
	private void loadLocalData(String data){
		LogUtils.debug("GzRbMainActivity","本地数据");
		// The cached string is parsed by the same loader the network request uses, so cache and
		// server pages share one format.
		GzRbDataLoader loader=new GzRbDataLoader();
		try {
			GzRbServierData result=loader.parse(data);
			List<GzRbVo> rbList = result.getData();
			if(result.isHasNext()){
				listView.setPullLoadEnable(true);	
			}else{
				listView.setPullLoadEnable(false);
			}
			if (adapter == null) {
				dataList = rbList;
				adapter = new GzRbAdapter(context, dataList);
				listView.setAdapter(adapter);
			}else{
				// A set isLoading means a refresh is pending, so the cached page replaces the
				// rows; otherwise it is appended as the next page.
				if(isLoading){
					dataList = rbList;
					adapter.setData(rbList);
				}else{
					dataList.addAll(rbList);
					adapter.addData(rbList);
				}
				
			}
		} catch (Exception e) {
			// A parse failure is only logged, and the view state below is still updated so the
			// spinners stop.
			e.printStackTrace();
		}
		hideProgress();
		if (dataList==null||dataList.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// Unlike updateListState, this path leaves the refresh time unchanged.
		listView.stopRefresh();
		listView.stopLoadMore();
		isLoading = false;
	}

	// 更新列表状态
	protected void updateListState() {
		hideProgress();
		if (dataList==null||dataList.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		listView.stopRefresh();
		listView.stopLoadMore();
		// Stamps the pull header with the current month, day, hour and minute.
		listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
		isLoading = false;
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is used by both the add button and item taps; a cancelled editor changes
		// nothing.
		if (resultCode == Activity.RESULT_OK) {// 当状态吗为成功时
			switch (requestCode) {
			case 0:
				loadData(true,true);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			Intent intent=new Intent(this.context,GzrbAddActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_chat:
			// Chat is refused when the listed user is the current one.
			if(userName.equals(BaseApplication.getInstance().getCurrentUserId())){
				ToastUtils.showText(getApplicationContext(), "不能和自己聊天");
			}else{
				intent=new Intent(this.context,ChatActivity.class);
				intent.putExtra("userId", userName);
				startActivity(intent);
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cache is closed after base teardown, so dao must not be used after this.
		dao.close();
	}
	//删除缓存
	private void clearCache(){
		//清空表
		dao.deleteAll();
	}
	@Override
	public void onLoadMore() {
		// 自己或者从销售概况进来的
		if (!isFromXsgz || userName.equals(BaseApplication.getInstance().getCurrentUserId())) {
			// 读取本地数据
			String data = dao.query(++pageIndex);
			if (TextUtils.isEmpty(data)) {
				pageIndex--;
				if(!HttpUtils.isNetworkAvailable(getApplicationContext())){
					ToastUtils.showResource(getApplicationContext(),
							com.hyphenate.easeui.R.string.network_unavailable);
				}else{
					loadData(false, false);
				}
			} else {
				loadLocalData(data);
			}
		} else{
			// Other users' pages always come from the server.
			loadData(false, false);
		}
	}


	@Override
	public void onRefresh() {
		// Without a network only the spinner stops; with one, a refresh starts only when no
		// request is pending, otherwise the pull waits for that request.
		if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
			ToastUtils.showResource(BaseApplication.getInstance(), com.hyphenate.easeui.R.string.network_unavailable);
			updateListState();
		} else {
			if(!isLoading){
				loadData(false, true);
			}
		}
	}
}
