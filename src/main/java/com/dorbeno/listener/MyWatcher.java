/*
 * Turns text changes into search input after a pause. init builds an RxJava Observable and keeps
 * its emitter in a field, and afterTextChanged pushes each text into it. Only a value left
 * unchanged for durition milliseconds reaches the main thread. There it sets the plan query's
 * KeyName and sends the query again, passes the value to the consumer, or both. The constructor
 * that takes a String skips init, so the consumer then gets the text at once on every change.
 */
package com.dorbeno.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorbeno.http.request.QueryCheckPlanList;
import com.dorbeno.interf.Consumer;
import com.dorbeno.network.http.HttpManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class MyWatcher implements TextWatcher {
    ObservableEmitter<String> emitter;
    /**
     * Pause length in milliseconds, 1200 unless it is set before init runs.
     */
    int durition = 1200;
    Consumer<String> consumer;

    public MyWatcher(QueryCheckPlanList list) {
        init(list);
    }


    public MyWatcher(Consumer<String> consumer) {
        this.consumer = consumer;
        init(null);
    }


    public MyWatcher(Consumer<String> consumer, int durition) {
        this.consumer = consumer;
        setDurition(durition);
        init(null);
    }

    public MyWatcher(Consumer<String> consumer, String none) {
        this.consumer = consumer;
    }

    /**
     * Changes only the stored value; a stream already built by init keeps the window it was made
     * with, which is why the third constructor calls this first.
     */
    public void setDurition(int durition) {
        this.durition = durition;
    }

    private void init(QueryCheckPlanList list) {
        // The create callback runs when subscribe is called at the end of this chain, so emitter
        // is set before the constructor returns.
        Observable.<String>create(emitter -> {
            this.emitter = emitter;
        }).debounce(durition, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            if (list != null) {
                list.KeyName = s;
                list.pageZero();
                HttpManager.getInstance().sequentialRequset(list);
            }
            if (consumer != null) {
                consumer.consume(s);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text == null) text = "";
        // With no stream, the consumer is called directly with no delay.
        if (emitter != null)
            emitter.onNext(text);
        else if (consumer != null) consumer.consume(text);
    }
}
