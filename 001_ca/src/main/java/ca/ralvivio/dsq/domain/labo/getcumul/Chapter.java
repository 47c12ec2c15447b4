/*
 * Holds one chapter of a cumulative lab view: its name, its position string and the results it
 * groups. Its text form puts each result on an indented line.
 */
package ca.ralvivio.dsq.domain.labo.getcumul;

import ca.ralvivio.util1.JoinList;

import java.io.Serializable;
import java.util.List;

public class Chapter implements Serializable {
	private static final long serialVersionUID = 1L;
	public String chapterName;
	public String chapterPosition;
	public List<Result> results;

	@Override
	public String toString() {
		return "Chapter [chapterName=" + chapterName + ", chapterPosition=" + chapterPosition + ", results=\n\t\t"
				+ new JoinList("\n\t\t", results) + "]";
	}
}
