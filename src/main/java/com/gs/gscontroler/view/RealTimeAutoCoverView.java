/*
 * Loads the point paths of each RealTimeAutoCover through the API, simplifies them and draws them
 * as thick rounded strokes with each cover's name, under a matrix supplied by the caller. Two
 * independent sets are kept. Covers from setData go to paths and autoCovers, and covers from
 * addData go to addedPath and addedAutoCovers. Each set has its own disposable, so clear and
 * clearAdded cancel only their own loading. Loaded grid positions are cached per cover in
 * realTimePathCache, which drawPathName also reads for label positions, and setMatrix should come
 * before loading because the y flip uses the map height current at load time.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.veldenia.gsdatalib.http.Api;
import com.veldenia.gsservicesdkgenerate.GridPosition;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.veldenia.gsview.kt.PointCompress;
import com.veldenia.gsview.util.Douglas;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Draws real-time auto cover paths and their names.
 */
public class RealTimeAutoCoverView extends View implements SweeperWidth4Path {
    /**
     * Light green stroke paint shared by both path sets; setSweeperWidth replaces its width.
     */
    private final Paint linePaint = initLinePaint(Color.parseColor("#FFC9E8C4"));
    private Disposable addDisposable;

    /**
     * Replaced by reference in setMatrix and applied to the canvas on every draw.
     */
    private Matrix mMatrix = new Matrix();
    private Disposable setDisposable;

    /**
     * Paths of the covers set via setData
     */
    private final List<Path> paths = new CopyOnWriteArrayList<>();

    /**
     * Paths of the covers added via addData
     */
    private final List<Path> addedPath = new CopyOnWriteArrayList<>();

    /**
     * Covers from setData; only these get name labels in onDraw.
     */
    private final CopyOnWriteArraySet<RealTimeAutoCover> autoCovers = new CopyOnWriteArraySet<>();

    /**
     * Covers from addData, kept alongside addedPath and emptied by clearAdded.
     */
    private final CopyOnWriteArraySet<RealTimeAutoCover> addedAutoCovers = new CopyOnWriteArraySet<>();


    /**
     * Red text paint of size 10 for cover names, configured in initViews.
     */
    private final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Per-cover list of polylines, already flipped in y. Once an entry exists the API is not asked
     * again for that cover, and its points are not flipped again even if mapHeight changes.
     * Neither clear nor clearAdded removes entries.
     */
    private final ConcurrentHashMap<RealTimeAutoCover, List<List<GridPosition>>> realTimePathCache = new ConcurrentHashMap<>();
    /**
     * Map height, used to flip the y coordinates of loaded points
     */
    private int mapHeight = 0;

    public RealTimeAutoCoverView(Context context) {
        super(context);
        initViews();
    }

    public RealTimeAutoCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RealTimeAutoCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(10.0f);
    }

    /**
     * Only the line width is applied, and because both path sets share linePaint, both change.
     */
    @Override
    public void setSweeperWidth(float width, float auto_path_point_width) {
        linePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // setMatrix replaces the canvas matrix instead of concatenating with it, so mMatrix has to
        // map map coordinates straight to view pixels; restore undoes it after drawing.
        canvas.setMatrix(mMatrix);

        //draw  paths
        for (Path path : paths) {
            canvas.drawPath(path, linePaint);
        }
        // Added paths are drawn after the set paths and therefore on top of them.
        for (Path path : addedPath) {
            canvas.drawPath(path, linePaint);
        }

        //draw  path name
        drawPathName(canvas, autoCovers);

        canvas.restore();
    }

    /**
     * Each name is drawn at the first point of the first polyline in its cache entry, in the same
     * flipped coordinates as the paths. A cover that is not yet loaded, or whose first polyline is
     * empty, gets no label.
     */
    private void drawPathName(Canvas canvas, CopyOnWriteArraySet<RealTimeAutoCover> autoCovers) {
        for (RealTimeAutoCover autoCover : autoCovers) {
            List<List<GridPosition>> listList = realTimePathCache.get(autoCover);
            if (listList != null && listList.size() > 0) {
                List<GridPosition> gridPositions = listList.get(0);
                if (gridPositions.size() > 0) {
                    // name is drawn at the first point of the first path
                    GridPosition gridPosition = gridPositions.get(0);
                    canvas.drawText(autoCover.getName(), gridPosition.getX(), gridPosition.getY(), textPaint);
                }
            }
        }
    }

    /**
     * Builds a polyline path from the points
     */
    private Path progressPath(ArrayList<PointCompress> regressiveAndCompressForPointCompress) {
        // Starts at the first point and joins the rest with straight segments, and an empty list
        // yields an empty Path that draws nothing. For example, (0,0),(4,0),(4,3) gives
        // moveTo(0,0), lineTo(4,0), lineTo(4,3).
        Path path = new Path();
        for (int i = 0; i < regressiveAndCompressForPointCompress.size(); i++) {
            if (i == 0) {
                path.moveTo(regressiveAndCompressForPointCompress.get(0).getPointF().x,
                        regressiveAndCompressForPointCompress.get(0).getPointF().y);
            } else {
                path.lineTo(regressiveAndCompressForPointCompress.get(i).getPointF().x,
                        regressiveAndCompressForPointCompress.get(i).getPointF().y);
            }
        }
        return path;
    }

    /**
     * Returns the cover's paths from the cache, or loads them and flips y against the map height
     */
    private Observable<List<List<GridPosition>>> getRealTimePath(RealTimeAutoCover realTimeAutoCover) {
        // defer moves the cache check to subscription time, so a cover cached by an earlier load
        // is served through Observable.just without a request.
        return Observable.defer(() -> {
            if (realTimePathCache.containsKey(realTimeAutoCover)) {
                return Observable.just(realTimePathCache.get(realTimeAutoCover));
            } else {
                return Api.INSTANCE.previewDynamicPath(realTimeAutoCover)
                        .rx()
                        .subscribeOn(Schedulers.io())
                        .map(gsResponseBean -> {
                            // Each inner list of the response becomes one polyline, in response
                            // order. Its points are flipped in place: y becomes mapHeight minus y,
                            // so with mapHeight 400 a y of 150 becomes 250 and 0 becomes 400.
                            List<List<GridPosition>> gridPositions = new ArrayList<>();
                            for (int i = 0; i < gsResponseBean.getData().getData().size(); i++) {
                                for (int j = 0; j < gsResponseBean.getData()
                                        .getData()
                                        .get(i)
                                        .getGridPosition().size(); j++) {
                                    gsResponseBean
                                            .getData()
                                            .getData()
                                            .get(i)
                                            .getGridPosition()
                                            .get(j)
                                            .setY(mapHeight - gsResponseBean
                                                    .getData()
                                                    .getData()
                                                    .get(i)
                                                    .getGridPosition()
                                                    .get(j)
                                                    .getY());
                                }
                                gridPositions.add(gsResponseBean.getData().getData().get(i).getGridPosition());
                            }
                            // The flipped lists are stored so that a repeated load reuses them
                            // without flipping twice.
                            realTimePathCache.put(realTimeAutoCover, gridPositions);
                            return gridPositions;
                        });
            }
        });
    }

    /**
     * Adds covers on top of the ones set via setData
     */
    public void addData(List<RealTimeAutoCover> realTimeAutoCovers) {
        // Earlier added covers are cleared and their load cancelled first. Each call therefore
        // replaces what earlier addData calls added and leaves setData content alone.
        clearAdded();
        addedAutoCovers.addAll(realTimeAutoCovers);
        // Each cover's polylines are fetched or taken from the cache, simplified by Douglas with
        // tolerance 0.5, turned into Paths and appended to addedPath as they arrive on io threads.
        // The toList steps only wait for completion, so the view is redrawn once at the end. The
        // redraw also happens after an error, so paths appended before a failure stay visible.
        addDisposable = Observable.fromIterable(realTimeAutoCovers)
                .flatMap(this::getRealTimePath)
                .flatMapIterable(gridPositions -> gridPositions)
                .map(gridPositions -> progressPath((ArrayList<PointCompress>) Douglas.regressiveAndCompressForPointCompress(gridPositions, 0.5)))
                .subscribeOn(Schedulers.io())
                .doOnNext(addedPath::add)
                .toList()
                .toObservable()
                .toList()
                .subscribe(paths -> postInvalidate(), throwable -> postInvalidate());
    }

    /**
     * Replaces the displayed covers
     */
    public void setData(List<RealTimeAutoCover> realTimeAutoCovers) {
        // Same chain as addData, appending to paths after clear has emptied this set. clear also
        // cancels an unfinished earlier setData load whose late results would otherwise mix with
        // the new ones.
        clear();
        autoCovers.addAll(realTimeAutoCovers);
        setDisposable = Observable.fromIterable(realTimeAutoCovers)
                .flatMap(this::getRealTimePath)
                .flatMapIterable(gridPositions -> gridPositions)
                .map(gridPositions -> progressPath((ArrayList<PointCompress>) Douglas.regressiveAndCompressForPointCompress(gridPositions, 0.5)))
                .subscribeOn(Schedulers.io())
                .doOnNext(paths::add)
                .toList()
                .toObservable()
                .toList()
                .subscribe(paths -> postInvalidate(), throwable -> postInvalidate());
    }


    /**
     * Stores the matrix reference and the height used for flipping; covers already cached keep the
     * flip done with the earlier height.
     */
    public void setMatrix(Matrix matrix, int mapHeight) {
        this.mMatrix = matrix;
        this.mapHeight = mapHeight;
        invalidate();
    }

    /**
     * Stroke paint with the shared defaults of initPaint.
     */
    private Paint initLinePaint(int color) {
        return initPaint(color, Paint.Style.STROKE);
    }

    /**
     * Defaults are a width of 15, round joins and caps, and a CornerPathEffect of radius 10 that
     * rounds the corners between segments.
     */
    private Paint initPaint(int color, Paint.Style style) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(15f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(10));
        return paint;
    }

    /**
     * clear the data set via setData
     */
    public void clear() {
        // Only the setData side is cleared; addedPath and the cache stay.
        paths.clear();
        autoCovers.clear();
        if (setDisposable != null && !setDisposable.isDisposed()) {
            setDisposable.dispose();
        }
        invalidate();
    }

    /**
     * clear the data added via addData
     */
    public void clearAdded() {
        addedPath.clear();
        addedAutoCovers.clear();
        if (addDisposable != null && !addDisposable.isDisposed()) {
            addDisposable.dispose();
        }
        invalidate();
    }
}
