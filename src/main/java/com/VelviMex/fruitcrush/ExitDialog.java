/*
 * Shows the exit dialog. onCreate inflates exit_dialog and wires the yes, more and no buttons to
 * their listeners. It then picks two different offer indices and gives this dialog and its
 * activity to an OfferAdapter for the offer list, whose item clicks go to OfferItemClickListener.
 */
package com.VelviMex.fruitcrush;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.common.toolkit.OfferList;

import org.andengine.e.h.a;

public class ExitDialog extends Dialog {
	public MainActivity activity;
	public int[] offerIndices; 
	public ExitDialog(MainActivity ctx,int theme) {
		super(ctx, theme);
		this.activity = ctx;
	}

	private void bindButtons()
	{
		Button btn = (Button)this.findViewById(R.id.id_btn_yes);
		btn.setOnClickListener(new OkButtonListener(this));
		btn = (Button)this.findViewById(R.id.id_btn_more);
		btn.setOnClickListener(new MoreButtonListener(this));
		btn = (Button)this.findViewById(R.id.id_btn_no);
		btn.setOnClickListener(new NoButtonListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exit_dialog);
		this.bindButtons();		
		// Both indices come from a.a(0, OfferList.count-1). The loop repeats the second draw until
		// it differs from the first. The indices are set before the adapter, which receives this
		// dialog, is created.
		this.offerIndices = new int[2];
		this.offerIndices[0] = a.a(0, OfferList.count-1);
		this.offerIndices[1] = a.a(0, OfferList.count-1);
		while(this.offerIndices[1] == this.offerIndices[0])
			this.offerIndices[1] = a.a(0, OfferList.count-1);
		

		ListView lv = (ListView)this.findViewById(R.id.id_lv_offer);
		lv.setAdapter(new OfferAdapter(this,this.activity,R.layout.list_item));
		lv.setOnItemClickListener(new OfferItemClickListener(this));
	}
}
