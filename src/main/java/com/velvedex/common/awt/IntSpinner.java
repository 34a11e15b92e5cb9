/*
 * Combines a right-aligned caption label, a read-only IntegerTextField and a spin button in a
 * FlowLayout. Spin events step value by one or by block, clamp it into min..max and call setText,
 * which writes value into the field as formatted by Fmt.fmt with digits.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.Fmt;

import java.awt.FlowLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.TextListener;

public class IntSpinner extends NCPanel {

	protected NCLabel label;
	protected IntegerTextField field;
	protected NCSpinButton spinner;
	/**
	 * value is what getValue reports; the field only mirrors it through setText.
	 */
	protected int value, block, digits, min, max;

	public IntSpinner(String caption, int initial, int block, int digits, int min, int max) {
		super();
		value = initial;
		label = new NCLabel(caption, NCLabel.RIGHT);
		this.block = block;
		this.digits = digits;
		this.min = min;
		this.max = max;
		field = new IntegerTextField(digits);
		// Read-only, so the number changes only through the spinner or setValue, and value and the
		// shown text stay in step.
		field.setEditable(false);
		spinner = new NCSpinButton();
		setText();
		setLayout(new FlowLayout());
		add(label);
		add(field);
		add(spinner);
		spinner.addAdjustmentListener(new AdjustmentListener() {

			public void adjustmentValueChanged(AdjustmentEvent evt) {
				switch (evt.getAdjustmentType()) {
					case AdjustmentEvent.UNIT_INCREMENT:
						value++;
						break;
					case AdjustmentEvent.UNIT_DECREMENT:
						value--;
						break;
					case AdjustmentEvent.BLOCK_DECREMENT:
						value -= IntSpinner.this.block;
						break;
					case AdjustmentEvent.BLOCK_INCREMENT:
						value += IntSpinner.this.block;
						break;
					default:
						break;
				}
				// Clamping comes after the step: with value 5, block 10, min 0 and max 12, a block
				// increment gives 15 and then 12.
				if (value > IntSpinner.this.max)
					value = IntSpinner.this.max;
				if (value < IntSpinner.this.min)
					value = IntSpinner.this.min;
				setText();
			}
		});
	}

	public IntSpinner(String caption, int initial, int block, int digits) {
		this(caption, initial, block, digits, Integer.MIN_VALUE, 214783647);
	}

	public IntSpinner(String caption, int initial, int block) {
		this(caption, initial, block, 11, Integer.MIN_VALUE, 214783647);
	}

	public IntSpinner(String caption, int initial) {
		this(caption, initial, 1, 11, Integer.MIN_VALUE, 214783647);
	}

	public IntSpinner(String caption) {
		this(caption, 0, 1, 11, Integer.MIN_VALUE, 214783647);
	}

	void setText() {
		field.setText(Fmt.fmt(value, digits));
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getBlock() {
		return block;
	}

	public void setBlock(int block) {
		this.block = block;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Neither this nor setMin or setMax clamps, so a value outside min..max is shown as given
	 * until the next spin step pulls it back into range.
	 */
	public void setValue(int value) {
		this.value = value;
		setText();
	}

	public void addTextListener(TextListener l) {
		field.addTextListener(l);
	}
}
