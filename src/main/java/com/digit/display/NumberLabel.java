/*
 * Shows a non-negative integer as a fixed row of digit sprites, one sprite per place, each sprite
 * given its digit. The constructor makes every sprite in the scene, lays the row out at the origin
 * and shows 0. attachTo hands each sprite to another parent, and setPosition lays the row out
 * again. Every setter stores its field and then calls show, which rebuilds the whole row from
 * value, shownDigits, hideLeadingZeros and visible, so these settings can be changed in any order.
 */
package com.digit.display;

import com.VelviMex.fruitcrush.FruitCrush;

/**
 * A number drawn with one digit sprite per place from a 10-frame digit region (frame = digit).
 * Layout: like the rest of the game the digits are turned by 90 degrees, so setPosition(x, y) is
 * the top-left of the label on screen, which spans digitHeight along x and digitWidth per digit
 * along y, most significant digit first (smallest y).
 */
public class NumberLabel
{
	private final org.andengine.c.e.f[] digits;
	private final float digitWidth;
	private final float digitHeight;
	/** true: no leading zeros, the number starts at the first place; false: zero-padded. */
	private final boolean hideLeadingZeros;
	/**
	 * Number of places in use, starting at maxDigits; it sets both the largest value that can be
	 * shown and the width of the zero padding.
	 */
	private int shownDigits;
	private int value;
	private boolean visible = true;

	/**
	 * The digits are shown in the scene until attachTo moves them to a parent. The game gives the
	 * vertex buffer manager.
	 */
	public NumberLabel(int maxDigits, float digitWidth, float digitHeight, boolean hideLeadingZeros,
			org.andengine.opengl.c.c.f font, org.andengine.c.c.e scene, FruitCrush game)
	{
		this.digitWidth = digitWidth;
		this.digitHeight = digitHeight;
		this.hideLeadingZeros = hideLeadingZeros;
		this.shownDigits = maxDigits;
		digits = new org.andengine.c.e.f[maxDigits];
		for (int i = 0; i < maxDigits; i++)
		{
			digits[i] = new org.andengine.c.e.f(0f, 0f, digitWidth, digitHeight, font.k(), game.z());
			digits[i].c(90f);
			scene.b(digits[i]);
		}
		// Gives the row a layout and the initial value 0 before any caller has positioned it.
		setPosition(0f, 0f);
		show();
	}

	public void attachTo(org.andengine.c.c_2 parent)
	{
		for (int i = 0; i < digits.length; i++)
		{
			digits[i].y();
			parent.b(digits[i]);
		}
	}

	/** Places the label's top-left on screen (in the parent's coordinates). */
	public void setPosition(float x, float y)
	{
		// Each sprite turns about its centre, so it is offset to put its turned box at the place.
		for (int i = 0; i < digits.length; i++)
		{
			// Example with digitWidth 20 and digitHeight 30: every sprite sits at x + 5, and place
			// i sits at y + 20 * i - 5, so the places step down the screen by one digit width.
			digits[i].a_(x + (digitHeight - digitWidth) / 2f,
					y + i * digitWidth + (digitWidth - digitHeight) / 2f);
		}
	}

	/** Sets the value; a negative value shows as 0, getValue() returns it as set. */
	public void setValue(int value)
	{
		this.value = value;
		show();
	}

	public int getValue()
	{
		return value;
	}

	/** How many places the number uses (at most the digit count given at construction). */
	public void setDigits(int count)
	{
		shownDigits = count;
		show();
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
		show();
	}

	private void show()
	{
		// max becomes 10 to the power shownDigits; with 3 places it is 1000, so 1234 shows as 999
		// and -5 shows as 0.
		int max = 1;
		for (int i = 0; i < shownDigits; i++)
		{
			max *= 10;
		}
		String text = Integer.toString(Math.min(Math.max(value, 0), max - 1));
		if (!hideLeadingZeros)
		{
			// With 3 places, 7 is padded to "007"; with hideLeadingZeros it stays "7" and uses
			// only the first sprite.
			while (text.length() < shownDigits)
			{
				text = "0" + text;
			}
		}
		for (int i = 0; i < digits.length; i++)
		{
			// Places beyond the text are always hidden, even when visible is true, so a short
			// number leaves the later sprites blank.
			if (i < text.length())
			{
				// Subtracting '0' from the character gives the digit value 0 to 9.
				digits[i].g(text.charAt(i) - '0');
				digits[i].b(visible);
			}
			else
			{
				digits[i].b(false);
			}
		}
	}
}
