package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tree of record numbers. The first level is firstlevelfrom..firstlevelto, children come from
 * GetChilds. On first use every node is chained in document order through NextNode/PreNode; Rows
 * holds the visible ones.
 */
public abstract class ss2_Tree extends Slidable
{
	public interface Event
	{
		void Clicked(int index);
		Image geticon(int indx, boolean Haschil, boolean opened);
		void SelChnaged(int index);
	}
	public static class Node
	{
		int index;
		Node ParentNode, NextNode, PreNode;
		boolean Expanded = false;
		Node(int i, Node p)
		{
			index = i;
			ParentNode = p;
		}
		boolean HasChild()
		{
			return NextNode != null && NextNode.ParentNode == this;
		}
	}
	// GetChilds output: [1]..[2] is the inclusive child range, [1]==0 means none
	int[] resar = new int[3];
	int firstlevelfrom, firstlevelto;
	Event ev;
	Node SelectedNode, First;
	ss2_TextSlider tsl;
	int BgColor = 0xffffff;
	boolean DrawLinesAndPlus = true;
	int RowHeight;
	boolean Loaded = false;
	Vector Rows = new Vector();

	/**
	 * Only builds the first level: subclasses set up their data after this returns.
	 */
	public ss2_Tree(Drawable D, int l, int t, int w, int h, int firstlevelfrom, int firstlevelto, Event ev)
	{
		super(D, l, t, w, h);
		this.firstlevelfrom = firstlevelfrom;
		this.firstlevelto = firstlevelto;
		this.ev = ev;
		RowHeight = CommonPainter.Getft().MaxLineHeight();
		SetTabKeyDOWN(-4);
		SetTabKeyUP(-3);
		tsl = new ss2_TextSlider(this);
		tsl.bgColor = tsl.bordercolor = -1;
		Node p = null;
		for (int i = firstlevelfrom; i <= firstlevelto; i++)
		{
			Node n = new Node(i, null);
			if (p == null)
				First = n;
			else
			{
				p.NextNode = n;
				n.PreNode = p;
			}
			p = n;
		}
		SelectedNode = First;
	}

	protected abstract void GetChilds(int posindex);

	protected abstract void DrawCaption(Graphics g, int indx, int lx, int width, int y, boolean dp, Node n, Image icon, boolean Selcetd);

	// Children are inserted right after their parent, so the walk also reaches them.
	void Load()
	{
		if (Loaded)
			return;
		Loaded = true;
		for (Node n = First; n != null; n = n.NextNode)
		{
			GetChilds(n.index);
			int f = resar[1], e = resar[2];
			Node p = n, x = n.NextNode;
			for (int i = f; i > 0 && i <= e; i++)
			{
				Node c = new Node(i, n);
				c.PreNode = p;
				p.NextNode = c;
				p = c;
			}
			p.NextNode = x;
			if (x != null)
				x.PreNode = p;
		}
		Rebuild();
	}

	void Rebuild()
	{
		Rows.removeAllElements();
		for (Node n = First; n != null; n = n.NextNode)
		{
			Node p = n.ParentNode;
			while (p != null && p.Expanded)
				p = p.ParentNode;
			if (p == null)
				Rows.addElement(n);
		}
	}

	int Row()
	{
		Load();
		return Rows.indexOf(SelectedNode);
	}

	public int GetNodeLevel(Node n)
	{
		int l = 0;
		for (Node p = n.ParentNode; p != null; p = p.ParentNode)
			l++;
		return l;
	}

	private boolean HasNextSibling(Node n)
	{
		Node s = n.NextNode;
		int l = GetNodeLevel(n);
		while (s != null && GetNodeLevel(s) > l)
			s = s.NextNode;
		return s != null && s.ParentNode == n.ParentNode;
	}

	/**
	 * Rows run right to left: each level is indented by RowHeight, and with DrawLinesAndPlus a slot
	 * of RowHeight holds the connector lines and the +/- box.
	 */
	protected int DrawPage(Graphics g, int Pagetop, int l, int t, boolean direct)
	{
		Load();
		g.setColor(BgColor);
		g.fillRect(l, t, width, height);
		int c = Rows.size(), m = c * RowHeight - height;
		if (m < 0)
			m = 0;
		if (Pagetop > m)
			return m;
		CommonPainter.Getft().ClipRect(l, t, width, height);
		CommonPainter.GetWft().ClipRect(l, t, width, height);
		try
		{
			for (int i = Pagetop / RowHeight; i < c; i++)
			{
				int y = t + i * RowHeight - Pagetop;
				if (y >= t + height)
					break;
				Node n = (Node) Rows.elementAt(i);
				boolean hc = n.HasChild(), sel = n == SelectedNode && IsFocusOnThis();
				int h2 = RowHeight / 2, x = l + width - 2 - GetNodeLevel(n) * RowHeight, cx = x - h2, cy = y + h2;
				if (sel)
				{
					g.setColor(0x2c5f8a);
					g.fillRect(l, y, width, RowHeight);
				}
				if (DrawLinesAndPlus)
				{
					g.setColor(0x808080);
					for (Node a = n; a.ParentNode != null; a = a.ParentNode)
					{
						int px = l + width - 2 - GetNodeLevel(a) * RowHeight + RowHeight - h2;
						boolean more = HasNextSibling(a);
						if (a == n)
						{
							g.drawLine(px, y, px, more ? y + RowHeight : cy);
							g.drawLine(px, cy, cx, cy);
						}
						else if (more)
							g.drawLine(px, y, px, y + RowHeight);
					}
					if (hc)
					{
						int b = RowHeight / 4;
						g.setColor(0xffffff);
						g.fillRect(cx - b, cy - b, 2 * b, 2 * b);
						g.setColor(0x808080);
						g.drawRect(cx - b, cy - b, 2 * b, 2 * b);
						g.setColor(0);
						g.drawLine(cx - b + 2, cy, cx + b - 2, cy);
						if (!n.Expanded)
							g.drawLine(cx, cy - b + 2, cx, cy + b - 2);
					}
					x -= RowHeight;
				}
				DrawCaption(g, n.index, l, x - l, y, !direct, n, ev != null ? ev.geticon(n.index, hc, n.Expanded) : null, sel);
			}
		}
		finally
		{
			CommonPainter.Getft().DisableClipRect();
			CommonPainter.GetWft().DisableClipRect();
			ThemeManager.ReClip(g);
		}
		return -1;
	}

	/**
	 * Draws icon with its right edge at x and returns the x left of it.
	 */
	protected int DrawIcon(Image icon, Graphics g, int x, int y)
	{
		if (icon == null)
			return x;
		g.drawImage(icon, x, y + RowHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
		return x - icon.getWidth() - 2;
	}

	public boolean Draw(Graphics g)
	{
		boolean r = super.Draw(g);
		tsl.Draw(g);
		return r;
	}

	// A node with children opens or closes; a leaf is reported as clicked.
	private void Activate()
	{
		tsl.Hide();
		if (SelectedNode.HasChild())
		{
			SelectedNode.Expanded = !SelectedNode.Expanded;
			Rebuild();
			Refresh();
		}
		else if (ev != null)
			ev.Clicked(SelectedNode.index);
	}

	// With scroll, the row is brought to a third of the height as ss2_SlideList does for keys.
	private void Select(Node n, boolean scroll)
	{
		SelectedNode = n;
		int th = Rows.size() * RowHeight;
		if (scroll && th > height)
		{
			TargetTop = Rows.indexOf(n) * RowHeight - height / 3;
			if (TargetTop + height > th)
				TargetTop = th - height;
			if (TargetTop < 0)
				TargetTop = 0;
			TargetEnabled = true;
		}
		tsl.Reset();
		if (ev != null)
			ev.SelChnaged(n.index);
		Refresh();
	}

	public boolean HandleKeys(int key)
	{
		if (key == -1 || key == -2)
		{
			int r = Row() + (key == -1 ? -1 : 1);
			if (r >= 0 && r < Rows.size())
				Select((Node) Rows.elementAt(r), true);
			return true;
		}
		if (key == -5)
		{
			Load();
			Activate();
			return true;
		}
		return super.HandleKeys(key);
	}

	protected boolean ClickedAt(int x, int y)
	{
		Load();
		int r = ((int) CurrentTopPosition + y - top) / RowHeight;
		if (r < 0 || r >= Rows.size())
			return false;
		Node n = (Node) Rows.elementAt(r);
		if (n == SelectedNode)
			Activate();
		else
			Select(n, false);
		return true;
	}

	/**
	 * Opens the ancestors of n and selects it.
	 */
	public void SetSelected(Node n)
	{
		Load();
		for (Node p = n.ParentNode; p != null; p = p.ParentNode)
			p.Expanded = true;
		Rebuild();
		Select(n, true);
	}

	public void ExPandAll()
	{
		Load();
		for (Node n = First; n != null; n = n.NextNode)
			n.Expanded = n.HasChild();
		Rebuild();
		Refresh();
	}

	public Node GetCurNode()
	{
		Load();
		return SelectedNode;
	}

	public int GetSelctedIndex()
	{
		return SelectedNode.index;
	}

	public int GetParentIndex()
	{
		return SelectedNode.ParentNode == null ? 0 : SelectedNode.ParentNode.index;
	}

	// Screen y of the selected row, worked out from the model so it holds before a repaint.
	public int GetSelectedTopPos()
	{
		return top + Row() * RowHeight - (int) CurrentTopPosition;
	}

	public int GetSelectedBottonPos()
	{
		return GetSelectedTopPos() + RowHeight;
	}

	public int GetSelectedX()
	{
		return left + width / 2;
	}
}
