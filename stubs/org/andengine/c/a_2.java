/*
 * Stand-in for the game engine's Entity: position (top-left), scale, rotation, alpha, visibility,
 * colour, parent and children, and the entity modifiers that run over engine time. Nothing is drawn.
 */
package org.andengine.c;

import java.util.ArrayList;

public class a_2 implements c_2 {
	protected float x;
	protected float y;
	protected float scaleX = 1f;
	protected float scaleY = 1f;
	protected float scaleCenterX;
	protected float scaleCenterY;
	protected float rotation;
	protected float alpha = 1f;
	protected boolean visible = true;
	protected boolean culling;
	protected float red = 1f, green = 1f, blue = 1f;
	private a_2 parent;
	private final ArrayList<a_2> children = new ArrayList<a_2>();
	private final ArrayList<org.andengine.c.a.g> modifiers = new ArrayList<org.andengine.c.a.g>();

	public a_2() {
	}

	public a_2(float pX, float pY) {
		this.x = pX;
		this.y = pY;
	}

	/** setPosition */
	public void a_(float pX, float pY) {
		this.x = pX;
		this.y = pY;
	}

	/** getX */
	public float d_() {
		return x;
	}

	/** getY */
	public float u() {
		return y;
	}

	/** attachChild; like the engine, a child that already has a parent is refused */
	public void b(c_2 pEntity) {
		// Casts to this class, so an IEntity of any other kind fails here with ClassCastException,
		// while the engine's attachChild accepts any IEntity.
		a_2 child = (a_2) pEntity;
		if (child.parent != null)
			throw new IllegalStateException("pEntity already has a parent!");
		child.parent = this;
		children.add(child);
	}

	/** detachSelf */
	public void y() {
		if (parent != null) {
			parent.children.remove(this);
			parent = null;
		}
	}

	/** getChildByIndex */
	public c_2 e(int pIndex) {
		return children.get(pIndex);
	}

	/** setVisible */
	public void b(boolean pVisible) {
		this.visible = pVisible;
	}

	/** isVisible */
	public boolean c_() {
		return visible;
	}

	/** setCullingEnabled (stored only) */
	public void c(boolean pCulling) {
		this.culling = pCulling;
	}

	/** setRotation, degrees clockwise */
	public void c(float pRotation) {
		this.rotation = pRotation;
	}

	/** setScaleCenter (stored only) */
	public void c(float pX, float pY) {
		this.scaleCenterX = pX;
		this.scaleCenterY = pY;
	}

	/** setScaleCenterY (stored only) */
	public void e(float pY) {
		this.scaleCenterY = pY;
	}

	/** setScale */
	public void d(float pScale) {
		this.scaleX = pScale;
		this.scaleY = pScale;
	}

	/** setScale(x, y) */
	public void b(float pScaleX, float pScaleY) {
		this.scaleX = pScaleX;
		this.scaleY = pScaleY;
	}

	/** getScaleX */
	public float v() {
		return scaleX;
	}

	/** getScaleY */
	public float w() {
		return scaleY;
	}

	/** setAlpha */
	public void f(float pAlpha) {
		this.alpha = pAlpha;
	}

	/** setColor */
	public void a(float pRed, float pGreen, float pBlue) {
		this.red = pRed;
		this.green = pGreen;
		this.blue = pBlue;
	}

	/** registerEntityModifier */
	public void a(org.andengine.c.a.g pModifier) {
		modifiers.add(pModifier);
	}

	/** clearEntityModifiers: no listener is called */
	public void z() {
		modifiers.clear();
	}

	/** Engine-internal: the parent entity, or null. */
	public a_2 getParent() {
		return parent;
	}

	/**
	 * Engine-internal: one update step. Modifiers first, then the children. Both are walked over
	 * copies, skipping what a callback removed meanwhile.
	 */
	public void onManagedUpdate(float pSecondsElapsed) {
		if (!modifiers.isEmpty()) {
			for (org.andengine.c.a.g m : new ArrayList<org.andengine.c.a.g>(modifiers)) {
				if (!containsSame(modifiers, m))
					continue;
				m.onUpdate(pSecondsElapsed, this);
				if (m.isFinished() && m.isAutoUnregisterWhenFinished())
					removeSame(modifiers, m);
			}
		}
		if (!children.isEmpty()) {
			for (a_2 child : new ArrayList<a_2>(children)) {
				if (child.parent == this)
					child.onManagedUpdate(pSecondsElapsed);
			}
		}
	}

	private static boolean containsSame(ArrayList<?> list, Object o) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) == o)
				return true;
		return false;
	}

	private static void removeSame(ArrayList<?> list, Object o) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) == o) {
				list.remove(i);
				return;
			}
	}
}
