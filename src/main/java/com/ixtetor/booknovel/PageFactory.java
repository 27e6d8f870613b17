package com.ixtetor.booknovel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtetor.R;
import com.ixtetor.bean.NovelCapter;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lays out the text of one chapter file into pages and draws them for the {@link PageWidget}.
 * The reader asks it to turn pages, jump to a progress, change the text size or the day/night
 * colours; every change of page is reported through {@link PageEvent#changeProgress(float)} as
 * the fraction of the text before the page.
 */
public class PageFactory {
    /** Lines that open a chapter, such as "第十二章 ..."; preChapter and nextChapter jump between them. */
    private static final Pattern CHAPTER_TITLE = Pattern.compile("^[^\\S\\n]*第[0-9零一二三四五六七八九十百千两]+[章节回卷].*$", Pattern.MULTILINE);

    /** Text size in pixels until the user picks one or openBook is given another. */
    private static final float DEFAULT_FONT_SIZE = 50;

    private static PageFactory sInstance;

    private Context mContext;
    private NovelCapter mData;
    private RelativeLayout mCover;
    private PageWidget mPageWidget;
    private PageEvent mPageEvent;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMargin;
    private final int mInfoHeight;
    private int mWidth;
    private int mHeight;
    private float mFontSize;
    /** Whether the user chose the text size, which then wins over openBook's. */
    private boolean mFontSizeSaved;
    private boolean mDay;

    private String mText = "";
    /** Start offset in mText of every page, and the lines of every page. */
    private final List<Integer> mPageStarts = new ArrayList<>();
    private final List<List<String>> mPages = new ArrayList<>();
    private int mPageIndex;
    /** Page shown before the last turn, restored by cancelPage. */
    private int mPreviousIndex;
    private boolean mIsFirstPage;
    private boolean mIsLastPage;

    private Bitmap mCurrentBitmap;
    private Bitmap mNextBitmap;

    private PageFactory(NovelCapter data, RelativeLayout cover, Context context) {
        mContext = context;
        mData = data;
        mCover = cover;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        mMargin = DensityUtil.dip2px(context, 16);
        mInfoHeight = DensityUtil.dip2px(context, 28);
        mInfoPaint.setTextSize(DensityUtil.dip2px(context, 12));
        mFontSize = Config.getInstance().getFontSize();
        mFontSizeSaved = mFontSize > 0;
        if (!mFontSizeSaved) {
            mFontSize = DEFAULT_FONT_SIZE;
        }
        mDay = Config.getInstance().getDayOrNight();
        applyColors();
    }

    /**
     * Makes the factory for one reader screen; it stays the current one until clear().
     */
    public static synchronized PageFactory getInstance(NovelCapter data, RelativeLayout cover, Context context) {
        sInstance = new PageFactory(data, cover, context);
        return sInstance;
    }

    public void setPageWidget(PageWidget pageWidget) {
        mPageWidget = pageWidget;
    }

    public void setPageEvent(PageEvent pageEvent) {
        mPageEvent = pageEvent;
    }

    /**
     * Reads the chapter file and shows the page holding the book's begin offset.
     *
     * @param fontSize text size in pixels used while the user has not chosen one
     */
    public void openBook(BookList bookList, int fontSize) throws IOException {
        if (!mFontSizeSaved && fontSize > 0) {
            mFontSize = fontSize;
        }
        mText = readFile(new File(bookList.getBookpath()));
        if (mPageWidget != null && mPageWidget.getWidth() > 0) {
            mWidth = mPageWidget.getWidth();
            mHeight = mPageWidget.getHeight();
        }
        mCurrentBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
        mNextBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
        paginate();
        showPage(pageOf((int) bookList.getBegin()));
    }

    public float getFontSize() {
        return mFontSize;
    }

    public void changeFontSize(int fontSize) {
        int offset = currentOffset();
        mFontSize = fontSize;
        mFontSizeSaved = true;
        Config.getInstance().setFontSize(fontSize);
        paginate();
        showPage(pageOf(offset));
    }

    public void setDayOrNight(Boolean day) {
        mDay = day;
        applyColors();
        showPage(mPageIndex);
    }

    /**
     * Jumps to the page holding the given fraction of the text (0 to 1).
     */
    public void changeProgress(float progress) {
        showPage(pageOf((int) (progress * mText.length())));
    }

    /**
     * Prepares a turn to the next page. At the last page nothing turns and islastPage becomes
     * true.
     */
    public void nextPage() {
        mIsFirstPage = false;
        mIsLastPage = mPageIndex >= mPages.size() - 1;
        if (mIsLastPage) {
            ToastUtil.show(mContext.getString(R.string.novel_last_page));
            return;
        }
        turnTo(mPageIndex + 1);
    }

    /**
     * Prepares a turn to the previous page. At the first page nothing turns, isfirstPage becomes
     * true, and the cover shows again when this is the novel's first chapter.
     */
    public void prePage() {
        mIsLastPage = false;
        mIsFirstPage = mPageIndex <= 0;
        if (mIsFirstPage) {
            if (mCover != null && mData.lastNcId == null) {
                mCover.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.show(mContext.getString(R.string.novel_first_page));
            }
            return;
        }
        turnTo(mPageIndex - 1);
    }

    /**
     * Whether the last prePage found no page before the current one.
     */
    public boolean isfirstPage() {
        return mIsFirstPage;
    }

    /**
     * Whether the last nextPage found no page after the current one.
     */
    public boolean islastPage() {
        return mIsLastPage;
    }

    /**
     * Undoes the last turn after the user let the page fall back.
     */
    public void cancelPage() {
        mPageIndex = mPreviousIndex;
        notifyProgress();
    }

    /**
     * Jumps to the heading of the chapter before the one being read, or to the first page when
     * the text has no earlier heading.
     */
    public void preChapter() {
        int start = currentOffset();
        int current = -1;
        int previous = -1;
        for (int heading : chapterStarts()) {
            if (heading <= start) {
                previous = current;
                current = heading;
            }
        }
        int target = pageOf(previous >= 0 ? previous : 0);
        if (target == mPageIndex) {
            ToastUtil.show(mContext.getString(R.string.novel_first_chapter));
            return;
        }
        showPage(target);
    }

    /**
     * Jumps to the next chapter heading after the current page; without one, says this is the
     * last chapter.
     */
    public void nextChapter() {
        for (int heading : chapterStarts()) {
            int page = pageOf(heading);
            if (page > mPageIndex) {
                showPage(page);
                return;
            }
        }
        ToastUtil.show(mContext.getString(R.string.novel_last_chapter));
    }

    private List<Integer> chapterStarts() {
        List<Integer> starts = new ArrayList<>();
        Matcher matcher = CHAPTER_TITLE.matcher(mText);
        while (matcher.find()) {
            starts.add(matcher.start());
        }
        return starts;
    }

    /**
     * Drops the views and bitmaps. Safe to call more than once.
     */
    public void clear() {
        synchronized (PageFactory.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        // The view lets go of the bitmaps before they are recycled, so it never draws a recycled one.
        if (mPageWidget != null) {
            mPageWidget.setBitmaps(null, null);
        }
        mPageWidget = null;
        mPageEvent = null;
        mCover = null;
        if (mCurrentBitmap != null) {
            mCurrentBitmap.recycle();
            mCurrentBitmap = null;
        }
        if (mNextBitmap != null) {
            mNextBitmap.recycle();
            mNextBitmap = null;
        }
    }

    private void turnTo(int index) {
        mPreviousIndex = mPageIndex;
        drawPage(mCurrentBitmap, mPageIndex);
        drawPage(mNextBitmap, index);
        mPageIndex = index;
        if (mPageWidget != null) {
            mPageWidget.setBitmaps(mCurrentBitmap, mNextBitmap);
        }
        notifyProgress();
    }

    private void showPage(int index) {
        if (mCurrentBitmap == null) {
            return;
        }
        mPageIndex = index;
        mPreviousIndex = index;
        drawPage(mCurrentBitmap, index);
        if (mPageWidget != null) {
            mPageWidget.setBitmaps(mCurrentBitmap, null);
        }
        notifyProgress();
    }

    private void notifyProgress() {
        if (mPageEvent != null) {
            mPageEvent.changeProgress(mText.length() == 0 ? 0 : (float) currentOffset() / mText.length());
        }
    }

    private int currentOffset() {
        return mPageStarts.isEmpty() ? 0 : mPageStarts.get(mPageIndex);
    }

    private int pageOf(int offset) {
        int index = 0;
        for (int i = 0; i < mPageStarts.size(); i++) {
            if (mPageStarts.get(i) <= offset) {
                index = i;
            }
        }
        return index;
    }

    private void applyColors() {
        int text = mDay ? R.color.cartoon_name_text : R.color.nightColorPrimaryTextColor;
        mTextPaint.setColor(ContextCompat.getColor(mContext, text));
        mInfoPaint.setColor(ContextCompat.getColor(mContext, R.color.text_hint_color));
    }

    /**
     * Breaks the text into lines that fit the width and the lines into pages that fit the height
     * between the title bar and the progress bar.
     */
    private void paginate() {
        mTextPaint.setTextSize(mFontSize);
        mPageStarts.clear();
        mPages.clear();
        float lineHeight = mFontSize * 1.5f;
        int linesPerPage = Math.max(1, (int) ((mHeight - 2 * mInfoHeight - 2 * mMargin) / lineHeight));
        int lineWidth = mWidth - 2 * mMargin;
        List<String> page = new ArrayList<>();
        int pageStart = 0;
        int offset = 0;
        while (offset < mText.length()) {
            int lineEnd = mText.indexOf('\n', offset);
            if (lineEnd < 0) {
                lineEnd = mText.length();
            }
            // At least one character per line, so a very narrow page still advances.
            int count = lineEnd == offset ? 0 : Math.max(1, mTextPaint.breakText(mText, offset, lineEnd, true, lineWidth, null));
            int next = offset + count;
            if (next == lineEnd) {
                // The line break itself belongs to this line.
                next = Math.min(lineEnd + 1, mText.length());
            }
            if (page.size() == linesPerPage) {
                mPageStarts.add(pageStart);
                mPages.add(page);
                page = new ArrayList<>();
                pageStart = offset;
            }
            page.add(mText.substring(offset, Math.min(offset + count, lineEnd)));
            offset = next;
        }
        mPageStarts.add(pageStart);
        mPages.add(page);
    }

    private void drawPage(Bitmap bitmap, int index) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ContextCompat.getColor(mContext, mDay ? R.color.dayModeBackgroundColor : R.color.nightModeBackgroundColor));
        float infoBaseline = mInfoHeight - mInfoPaint.descent();
        if (mData != null && mData.title != null) {
            canvas.drawText(mData.title, mMargin, infoBaseline, mInfoPaint);
        }
        float y = mInfoHeight + mMargin - mTextPaint.ascent();
        for (String line : mPages.get(index)) {
            canvas.drawText(line, mMargin, y, mTextPaint);
            y += mFontSize * 1.5f;
        }
        String progress = String.format("%.1f%%", mText.length() == 0 ? 0f : 100f * mPageStarts.get(index) / mText.length());
        float width = mInfoPaint.measureText(progress);
        canvas.drawText(progress, mWidth - mMargin - width, mHeight - mInfoPaint.descent() - mMargin / 2f, mInfoPaint);
    }

    private static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, Charset.forName("UTF-8")).replace("\r\n", "\n");
        } finally {
            in.close();
        }
    }

    /**
     * Told the reading progress, as a fraction of the chapter text, whenever the page changes.
     */
    public interface PageEvent {
        void changeProgress(float progress);
    }
}
