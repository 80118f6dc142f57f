create or replace view v_uflo_task as
select t.assignee_ userNo, t.assignee_ assignee, t.process_id_ processId from uflo_task t where t.assignee_ is not null
union all
select p.user_ userNo, null assignee, t.process_id_ processId from uflo_task t join uflo_task_participator p on p.task_id_ = t.id_ where t.assignee_ is null;
