/*
 * Plays spoken announcements one at a time. Callers queue TtsMsg entries, and a single thread
 * started with the singleton polls one entry, hands it to the Speecher and then waits. The finish,
 * cancel and error callbacks clear the playing state and notify that thread so it polls again. An
 * empty queue leaves the thread waiting until putTtsMsg notifies it.
 */
package com.kp56.d.biz.tts;

import android.content.Context;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.talsanex.utils.common.DateTimeUtils;
import com.talsanex.utils.common.StringUtils;
import com.kp56.d.App;
import com.kp56.d.R;
import com.kp56.model.order.Order;

import java.util.concurrent.LinkedBlockingQueue;

public class SpeecherManager extends Thread implements
		SpeechSynthesizerListener {

	private Speecher speecher;
	/**
	 * 等待被胡说的信息
	 */
	LinkedBlockingQueue<TtsMsg> mQueueList;
	/** 正在胡说中 */
	private boolean playing;
	/**
	 * Entry currently handed to the engine; cancelTtsMsg compares against it by id, and
	 * onPlayingDone clears it.
	 */
	private TtsMsg playingMsg;

	public static SpeecherManager getInstance() {
		return InstanceHolder.instance;
	}

	private SpeecherManager() {
		this.speecher = new Speecher(this);
		// The loop thread starts as soon as the singleton is built, so the first getInstance call
		// also starts playback handling.
		this.start();
	}

	/**
	 * The holder is initialised on first access, so the instance, its native loads and its thread
	 * are created lazily and only once.
	 */
	private static class InstanceHolder {
		private static SpeecherManager instance = new SpeecherManager();
	}

	public void cancelNewOrderspeak(Order order, boolean cancelSpeaking) {
		if (order != null) {
			cancelTtsMsg(getNewOrderTtsMsgId(order), cancelSpeaking);
		}
	}

	/**
	 * The announcement is built from comma-joined parts; for example, an assigned booking order
	 * starts with speak_assign, speak_booking and speak_order, then adds the send time. count is
	 * how many times the text is queued.
	 */
	public void speakNewOrder(Order order, int count) {
		if (order != null) {
			StringBuilder txt = new StringBuilder();
			Context context = App.getContext();
			if (order.isAssign()) {
				txt.append(context.getString(R.string.speak_assign));
				if (order.isBooking()) {
					txt.append(context.getString(R.string.speak_booking));
				}
				if (order.isBack()) {
					txt.append(context.getString(R.string.speak_back));
				}
				txt.append(context.getString(R.string.speak_order));
			} else {
				if (order.isRealTime()) {
					txt.append(context.getString(R.string.speak_real_time));
				} else {
					txt.append(context.getString(R.string.speak_booking));
				}
				// In the non-assigned branch, speak_order is appended only for back orders.
				if (order.isBack()) {
					txt.append(context.getString(R.string.speak_back));
					txt.append(context.getString(R.string.speak_order));
				}
			}

			if (order.isBooking()) {
				String time = DateTimeUtils.formatDate(order.sendTime,
						"MM月dd日HH点mm分");
				txt.append(",").append(
						context.getString(R.string.speak_send_time, time));
			}

			// The place name is preferred, and the raw address is used only when the name is null,
			// not when it is empty.
			String start = null;
			if (order.startAddrName == null) {
				start = order.startAddr;
			} else {
				start = order.startAddrName;
			}

			if (order.haveEndAddr()) {
				String end = null;
				if (order.endAddrName == null) {
					end = order.endAddr;
				} else {
					end = order.endAddrName;
				}
				txt.append(",").append(
						context.getString(R.string.speak_start_to_end, start,
								end));
			} else {
				txt.append(",").append(
						context.getString(R.string.speak_only_start, start));
			}

			// Price, allowance and return money are spoken only when present and not zero per
			// StringUtils.isZero; allowance presence comes from haveAllowance instead of an
			// emptiness check.
			if (!StringUtils.isEmpty(order.price)
					&& !StringUtils.isZero(order.price)) {
				txt.append(",").append(
						context.getString(R.string.speak_price, order.price));
			}

			if (order.haveAllowance()
					&& !StringUtils.isZero(order.allowance)) {
				txt.append(",").append(
						context.getString(R.string.speak_allowance,
								order.allowance));
			}

			if (!StringUtils.isEmpty(order.returnMoney)
					&& !StringUtils.isZero(order.returnMoney)) {
				txt.append(",")
						.append(context.getString(R.string.speak_money,
								order.returnMoney));
			}

			if (!StringUtils.isEmpty(order.orderNotes)) {
				txt.append(",").append(order.orderNotes);
			}

			// The id is "neworder." plus the order id, e.g. order 42 gives "neworder.42", so
			// cancelNewOrderspeak can match every copy of this order's message.
			TtsMsg msg = new TtsMsg(getNewOrderTtsMsgId(order), txt.toString());
			msg.playCount = count;
			putTtsMsg(msg);
		}
	}

	// #region list operate
	public void putTtsMsg(TtsMsg msg) {
		// The same object is put playCount times: a count of 3 gives three queue entries, and 0 or
		// less queues nothing.
		if (msg != null && !StringUtils.isEmpty(msg.txt)) {
			try {
				// The queue is created on first put; until then poll and cancelTtsMsg treat it as
				// empty.
				if (mQueueList == null) {
					mQueueList = new LinkedBlockingQueue<TtsMsg>();
				}
				for (int i = 0; i < msg.playCount; i++) {
					mQueueList.put(msg);
				}
				// A wake-up is sent only when idle; while speaking, the next done callback wakes
				// the loop instead.
				if (!playing) {
					goWork();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void cancelTtsMsg(String msgId, boolean cancelSpeaking) {
		if (mQueueList != null) {
			// The probe carries only the id, and equality compares ids, so it matches every queued
			// copy; remove takes one copy per pass, hence the loop.
			TtsMsg tmpMsg = new TtsMsg(msgId);
			while (mQueueList.contains(tmpMsg)) {
				mQueueList.remove(tmpMsg);
			}
			// The engine is stopped only on request and when the current entry has the same id;
			// its onCancel callback then advances the queue through onPlayingDone.
			if (cancelSpeaking && tmpMsg.equals(playingMsg)) {
				speecher.cancel();
			}
		}
	}

	// #endregion

	// #region loop
	@Override
	public void run() {
		while (true) {
			TtsMsg msg = poll();
			if (msg == null) {
				goWait();
			} else {
				onPlayingStart(msg);
				// After starting an entry the loop waits for a done callback before polling again.
				goWait();
			}
		}
	}

	private TtsMsg poll() {
		TtsMsg msg = null;
		if (mQueueList != null) {
			msg = mQueueList.poll();
		}
		return msg;
	}

	private void onPlayingStart(TtsMsg msg) {
		playing = true;
		playingMsg = msg;
		speecher.speak(msg.txt);
	}

	/**
	 * State is reset before notifying; otherwise goWait could still see playing as true and sleep
	 * with no wake-up coming.
	 */
	private void onPlayingDone() {
		playing = false;
		playingMsg = null;
		goWork();
	}

	// #endregion

	// #region SpeechSynthesizerListener
	@Override
	public void onBufferProgressChanged(SpeechSynthesizer object, int progress) {

	}

	@Override
	public void onCancel(SpeechSynthesizer object) {
		onPlayingDone();
	}

	@Override
	public void onError(SpeechSynthesizer object, SpeechError error) {
		onPlayingDone();
	}

	@Override
	public void onNewDataArrive(SpeechSynthesizer object,
			byte[] dataBuffer, boolean dataArrivedAll) {
	}

	@Override
	public void onSpeechFinish(SpeechSynthesizer object) {
		onPlayingDone();
	}

	@Override
	public void onSpeechPause(SpeechSynthesizer object) {
	}

	@Override
	public void onSpeechProgressChanged(SpeechSynthesizer object, int progress) {
	}

	@Override
	public void onSpeechResume(SpeechSynthesizer object) {
	}

	@Override
	public void onSpeechStart(SpeechSynthesizer object) {
	}

	@Override
	public void onStartWorking(SpeechSynthesizer object) {
	}

	@Override
	public void onSynthesizeFinish(SpeechSynthesizer object) {
	}

	// #endregion

	private void goWait() {
		// Waits on the same monitor that goWork notifies; an interrupt is only printed, after
		// which the loop polls again.
		synchronized (this) {
			try {
				if (playing || mQueueList == null || mQueueList.isEmpty()) // else a wake-up came before the wait
					wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void goWork() {
		synchronized (this) {
			notify();
		}
	}

	/**
	 * A null order gives a null id, which TtsMsg replaces with a time-based id.
	 */
	private String getNewOrderTtsMsgId(Order order) {
		return order == null ? null : "neworder." + order.orderId;
	}
}
