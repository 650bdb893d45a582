/*
 * Mutable record of seven string fields describing one result; every field is public and also has
 * a getter and setter. Nothing is validated, so any field may stay null.
 */
package app.model.core.tags;

public class Details {
  public String summary;
  public String owner;
  public String version;
  public String kind;
  public String key;
  public String path;
  public String name;

  public Details() {
  }

  /**
   * Sets only key; every other field stays null until its setter runs or it is assigned directly.
   */
  public Details(String key) {
    this.key = key;
  }

  /**
   * Builds the text form by joining strings returned by decryptString calls with the field values.
   * Every value is followed by a quote, and version is also followed by a closing brace. A null
   * field appears as the text null.
   */
  @Override
  public String toString() {
    return app.crypto.strings.StringDecoder.decryptString(new byte[]{},
        244) + key
        + "'"
        + app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 247) + summary + "'"
        + app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 199) + kind + "'"
        + app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 102) + path + "'"
        + app.crypto.strings.StringDecryptor.decryptString(new byte[]{},
        129) + name + "'"
        + app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 188) + owner + "'"
        + app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 15) + version + "'}";
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public String getPath() {
    return path;
  }

  public void setKind(String kind) {
    this.kind = kind;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getKind() {
    return kind;
  }

  public String getSummary() {
    return summary;
  }

  public String getVersion() {
    return version;
  }

  public String getKey() {
    return key;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setPath(String path) {
    this.path = path;
  }
}
