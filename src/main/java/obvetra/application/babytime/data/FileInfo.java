/*
 * Describes one file-system entry for listing and sorting, with flags for folder and parent
 * entries. It has no setters, so every value comes from the constructor. Entries order by name,
 * ignoring case.
 */
package obvetra.application.babytime.data;

public class FileInfo implements Comparable<FileInfo> {
	private String type;
	private String name;
	private String info;
	private String path;
	private long lastModified;
	private boolean folder;
	private boolean parent;
	
	/**
	 * The parameter order differs from the field order: name comes before type, and lastModified
	 * comes last.
	 */
	public FileInfo(String name, String type, String info, String path, boolean folder, boolean parent, long lastModified) {
		this.name = name;
		this.type = type;
		this.info = info;
		this.path = path;
		this.folder = folder;
		this.parent = parent;
		this.lastModified = lastModified;
	}

	public String getName() {
		return name;
	}
	
	public String getType() {
		return type;
	}
	
	public String getInfo() {
		return info;
	}
	
	public String getPath() {
		return path;
	}
	
	public long getLastModified() {
		return lastModified;
	}
	
	public boolean isFolder() {
		return folder;
	}
	
	public boolean isParent() {
		return parent;
	}
	@Override
	public int compareTo(FileInfo o) {
		if (this.name != null)
			return this.name.toLowerCase().compareTo(o.getName().toLowerCase()); 
		else 
			throw new IllegalArgumentException();
	}
}
