/*
 * Holds a name and description pair, used for favorite rows.
 */
package ro.ixvario.sapabapinfo;

public class Record {

	private String name;
	private String desc;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
