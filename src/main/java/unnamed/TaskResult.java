/*
 * Abstract value type for a task run's source, items, count, name, status, and start and end
 * times, built through builder(), which returns a TaskResultImpl.Builder.
 */
package unnamed;

import java.util.List;

public abstract class TaskResult {

  public static Builder builder() {
    return new TaskResultImpl.Builder();
  }

  public abstract SourceInfo getSource();

  public abstract List getItems();

  public abstract Integer getCount();

  public abstract String getName();

  public abstract ResultStatus getStatus();

  public abstract long getStartTime();

  public abstract long getEndTime();

  public abstract static class Builder {

    public abstract Builder setSource(SourceInfo source);

    public abstract Builder setItems(List info);

    public abstract Builder setCount(Integer int32Wrapper);

    /**
     * Autoboxes the int into an Integer and delegates to setCount; withName likewise only
     * delegates to setName.
     */
    public Builder withCount(int count) {
      return setCount(count);
    }

    public abstract Builder setName(String name);

    public Builder withName(String name) {
      return setName(name);
    }

    public abstract Builder setStatus(ResultStatus status);

    public abstract Builder setStartTime(long startTime);

    public abstract Builder setEndTime(long endTime);

    public abstract TaskResult build();
  }
}
