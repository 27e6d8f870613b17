/*
 * Pages one tab's chapter list and carries a tap through to the reader. onCreate reduces the range
 * argument to its larger end, and onViewCreated reads niId and requests the first page. Later
 * pages are requested by the adapter when the last row binds, while the loading and
 * loadMoreEnabled flags allow it. A tap goes to openChapter, which either calls read or shows the
 * dialog from showUnlock; unlock reopens the first unlocked chapter through openChapter. read runs
 * chapterBook and download off the main thread, then opens ReadActivity on the UI thread. datas is
 * only ever appended to, so it stays in step with pageNow.
 */
package com.ixtetor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.bean.NovelCapter;
import com.ixtetor.bean.NovelChapterResponse;
import com.ixtetor.bean.Response.NovelCatalogResponse;
import com.ixtetor.bean.Response.NovelLockResponse;
import com.ixtetor.booknovel.BookList;
import com.ixtetor.booknovel.ReadActivity;
import com.ixtetor.dialog.BookPopupWindow;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One chapter-range tab of the novel detail screen ("1-20", or "20-1" in descending order). The
 * chapters of the range are paged from novel/catalog; a tap fetches the chapter and opens the
 * reader, or offers to unlock it first when it is paid and not yet unlocked. The novel is the
 * one named by the host activity's "niId" extra.
 */
public class NovelListFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_SORT_ORDER = "sortOrder";
    private static final String ARG_RANGE = "range";
    private static final String ARG_AUTHOR = "author";
    private static final String ARG_CHAPTER_NUM = "chapterNum";

    /**
     * Sent unchanged as the catalog request's sortOrder.
     */
    private String sortOrder;
    /**
     * Derived in onCreate from the range argument and sent with every catalog request.
     */
    private String upperRange;
    private String author;
    /**
     * Read from the host intent in onViewCreated, before the first catalog request; 0 when the
     * extra is absent.
     */
    private int niId;
    /**
     * The next catalog page to request, starting at 1.
     */
    private int pageNow = 1;
    /**
     * Set after each page arrives and cleared on any failure; while it is false, the adapter asks
     * for no further page.
     */
    private boolean loadMoreEnabled = true;
    /**
     * True while a catalog request is in flight, so that rebinding the last row cannot start a
     * second request for the same page.
     */
    private boolean loading;
    /**
     * Backs the adapter; each loaded page is appended at the end.
     */
    private final List<NovelCatalogResponse.Data.NovelChapterList> datas = new ArrayList<>();
    private Adapter mAdapter;
    /**
     * The unlock dialog last shown, kept so that a successful unlock can dismiss it.
     */
    private BookPopupWindow mBookPopupWindow;
    /**
     * Identifies this tab's charge requests.
     */
    private final String uuid = UUID.randomUUID().toString();

    /**
     * @param sortOrder         "asc" or "desc"
     * @param range             the tab title, two chapter numbers joined by "-"
     * @param author            the novel's author, handed to the reader
     * @param currentChapterNum the number of chapters of the novel
     */
    public static NovelListFragment newInstance(String sortOrder, String range, String author, String currentChapterNum) {
        NovelListFragment fragment = new NovelListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SORT_ORDER, sortOrder);
        args.putString(ARG_RANGE, range);
        args.putString(ARG_AUTHOR, author);
        args.putString(ARG_CHAPTER_NUM, currentChapterNum);
        // Arguments are kept by the framework when it recreates the fragment, so onCreate can read
        // them back in either case.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        sortOrder = args.getString(ARG_SORT_ORDER);
        author = args.getString(ARG_AUTHOR);
        // The server takes the larger end of the range: "1-20" and "20-1" both give "20".
        String[] ends = args.getString(ARG_RANGE).split("-");
        // Precondition: the title has exactly two integer parts. Without a "-" the access to
        // ends[1] throws ArrayIndexOutOfBoundsException, and a part that is not a number throws
        // NumberFormatException.
        upperRange = Integer.parseInt(ends[0]) > Integer.parseInt(ends[1]) ? ends[0] : ends[1];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_novel_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        niId = getActivity().getIntent().getIntExtra("niId", 0);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must exist before loadCatalog, because onSuccess notifies it.
        recyclerView.setAdapter(mAdapter = new Adapter());
        loadCatalog();
    }

    private void loadCatalog() {
        // Set before the request goes out so that the adapter's last-row check cannot start a
        // duplicate request.
        loading = true;
        new NetworkTask.Builder().direct(App.SERVER_URL + "novel/catalog")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("niId", niId + "")
                .addParam("pageNow", pageNow + "")
                .addParam("upperRange", upperRange)
                .addParam("sortOrder", sortOrder)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Cleared first, so that every branch below leaves the next page free to
                        // load.
                        loading = false;
                        NovelCatalogResponse r = GsonUtils.fromJson(response, NovelCatalogResponse.class);
                        if (r != null && r.isSuccess() && r.data != null && r.data.novelChapterList != null) {
                            datas.addAll(r.data.novelChapterList);
                            // Only a full page means another one may follow.
                            loadMoreEnabled = r.data.currentSize >= r.data.pageSize && r.data.pageSize != 0;
                            // Advanced only after a page was added, so the next request asks for
                            // the page that follows.
                            pageNow++;
                        } else {
                            loadMoreEnabled = false;
                            // Only a server-side failure shows a toast; a reply that does not
                            // parse, or one without a chapter list, ends paging silently.
                            if (r != null && !r.isSuccess()) {
                                toast(r.msg());
                            }
                        }
                        // The reply can arrive after the fragment has been detached; datas is
                        // still updated, but the view is only refreshed while the fragment is
                        // attached.
                        if (isAdded()) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        loading = false;
                        loadMoreEnabled = false;
                    }
                }).build().execute();
    }

    /**
     * Fetches the chapter; tourists are asked to log in, a paid chapter that is not unlocked
     * gets the unlock dialog, any other opens in the reader.
     */
    private void openChapter(final String ncId) {
        // Captured now, so that the callbacks below use the activity this tap came from.
        final Activity activity = getActivity();
        // A "2" way ends the flow at the tourist dialog, and no request is sent.
        if ("2".equals(App.getUserInfo().getWay())) {
            TouristsDialog.start(activity);
            return;
        }
        new NetworkTask.Builder().direct(App.SERVER_URL + "novel/chapterreading")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("ncId", ncId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        NovelChapterResponse r = GsonUtils.fromJson(response, NovelChapterResponse.class);
                        if (r == null || !r.isSuccess() || r.data == null) {
                            if (r != null) {
                                toast(r.msg());
                            }
                        } else if ("N".equals(r.data.isFree) && "N".equals(r.data.readPermission)) {
                            showUnlock(activity, r.data);
                        } else {
                            read(activity, r.data);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                }).build().execute();
    }

    private void showUnlock(final Activity activity, final NovelCapter chapter) {
        // The dialog is given the user's current jpoint balance.
        mBookPopupWindow = new BookPopupWindow(activity, chapter, App.getUserInfo().getJpoint());
        mBookPopupWindow.getDialogView(new BookPopupWindow.getViewListener() {
            @Override
            public void getViewType(Button bt, int num) {
                // The count chosen in the dialog becomes unlock's chapterNum, starting from this
                // chapter.
                unlock(activity, num, chapter.ncId);
            }

            @Override
            public void getIv(ImageView iv) {
                mBookPopupWindow.dismiss();
            }
        });
        mBookPopupWindow.show();
    }

    /**
     * Unlocks chapterNum chapters from ncId on, then opens the first one unlocked. Code 4009
     * (not enough points) leads to the charge screen.
     */
    private void unlock(final Activity activity, int chapterNum, String ncId) {
        new NetworkTask.Builder().direct(App.SERVER_URL + "novel/unlockchapter")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("niId", niId + "")
                .addParam("chapterNum", chapterNum + "")
                .addParam("ncId", ncId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The reply is read as plain JSON first, because the 4009 branch
                            // forwards its raw "Data" object and only the "0" branch is mapped to
                            // NovelLockResponse.
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            if ("0".equals(result)) {
                                NovelLockResponse r = GsonUtils.fromJson(response, NovelLockResponse.class);
                                // Dismissed only if it is still showing; it is null when no dialog
                                // was ever built.
                                if (mBookPopupWindow != null && mBookPopupWindow.isShowing()) {
                                    mBookPopupWindow.dismiss();
                                }
                                ToastUtil.show(activity.getString(R.string.unlock_drumming));
                                // The locally cached points and coupon are replaced with the
                                // figures the server returns after the unlock.
                                App.getUserInfo().setJpoint(r.data.jPoint);
                                AppContext.setCoupon(App.context, r.data.coupon);
                                if (r.data.unlockNcIdList != null && !r.data.unlockNcIdList.isEmpty()) {
                                    // The chapter is fetched again through openChapter, so its new
                                    // read permission sends it on to read. An empty list opens
                                    // nothing after the toast.
                                    openChapter(r.data.unlockNcIdList.get(0));
                                }
                            } else if ("4009".equals(result)) {
                                ChargeActivity.start(activity, json.optJSONObject("Data"), uuid);
                            } else {
                                // Any other result shows the server's Desc text, after converting
                                // it with Util.unicode2String.
                                ToastUtil.show(Util.unicode2String(json.optString("Desc")));
                            }
                        } catch (Exception e) {
                            // A malformed reply, or one whose data is missing, ends here with only
                            // a stack trace.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                }).build().execute();
    }

    /**
     * The chapter text is downloaded once into the app's files (novelName + title + ".txt") and
     * opened from there.
     */
    private void read(final Activity activity, final NovelCapter chapter) {
        // chapterBook does file, database and network work, so it runs on its own thread; Android
        // refuses network calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BookList book = chapterBook(activity, chapter);
                // Showing the toast or starting the reader must happen on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (book == null) {
                            ToastUtil.show(activity.getString(R.string.open_sections_failed_please_try_again_later));
                        } else {
                            ReadActivity.openBook(book, activity, chapter, author, 50);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The stored book of the chapter, downloading the text first when it is not cached; null when
     * the name would leave the files dir or the download fails.
     */
    private static BookList chapterBook(Activity activity, NovelCapter chapter) {
        File dir = activity.getFilesDir();
        File file = new File(dir, chapter.novelName + chapter.title + ".txt");
        try {
            // Worked example: a name containing "../" resolves outside the files dir and is
            // refused. The trailing separator also keeps a sibling folder such as "files2" from
            // matching "files".
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                return null;
            }
            // An existing file is reused as it is; only a missing file is downloaded.
            if (!file.exists()) {
                download(chapter.chapterContent, file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is deleted so that the exists() check above does not reuse it on
            // the next tap.
            file.delete();
            return null;
        }
        // Every stored BookList row is matched by path, so reopening a chapter reuses its row
        // instead of saving another one.
        for (BookList stored : DataSupport.findAll(BookList.class)) {
            if (file.getPath().equals(stored.getBookpath())) {
                return stored;
            }
        }
        // The first open of a chapter stores a new row under its file path.
        BookList book = new BookList();
        book.setBookname(chapter.novelName + chapter.title);
        book.setBookpath(file.getPath());
        book.save();
        return book;
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect timeout of 10 seconds.
        conn.setConnectTimeout(10000);
        // HttpURLConnection throws IOException for HTTP error statuses, and chapterBook handles
        // that. Try-with-resources closes both streams, then the finally block releases the
        // connection.
        try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            conn.disconnect();
        }
    }

    private class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_novel_chapter, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final NovelCatalogResponse.Data.NovelChapterList chapter = datas.get(position);
            holder.tvTitle.setText(chapter.title);
            // The same test openChapter uses to decide on the unlock dialog.
            boolean locked = "N".equals(chapter.isFree) && "N".equals(chapter.readPermission);
            holder.ivLock.setVisibility(locked ? View.VISIBLE : View.GONE);
            // A new listener on each bind captures the chapter of the row now shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChapter(chapter.ncId);
                }
            });
            // Reaching the last row asks for the next page.
            if (position == datas.size() - 1 && loadMoreEnabled && !loading) {
                loadCatalog();
            }
        }
    }

    /**
     * Holds the row's title and lock views, looked up once when the row is created.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final ImageView ivLock;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivLock = (ImageView) itemView.findViewById(R.id.iv_lock);
        }
    }
}
